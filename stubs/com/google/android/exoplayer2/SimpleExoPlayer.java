// Stand-in for com.google.android.exoplayer2.SimpleExoPlayer (ExoPlayer is not served): plays one
// progressive media source through android.media.MediaPlayer.
package com.google.android.exoplayer2;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.google.android.exoplayer2.source.ProgressiveMediaSource;

import java.io.IOException;

public class SimpleExoPlayer {

    private final Context context;
    private final MediaPlayer mediaPlayer = new MediaPlayer();
    private boolean playWhenReady;
    private boolean hasSource;
    private boolean prepared;
    private boolean released;
    private long positionMs;
    private SurfaceHolder surfaceHolder;

    private final SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            mediaPlayer.setDisplay(holder);
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            mediaPlayer.setDisplay(null);
        }
    };

    SimpleExoPlayer(Context context) {
        this.context = context;
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer player) {
                prepared = true;
                player.seekTo((int) positionMs);
                if (playWhenReady) {
                    player.start();
                }
            }
        });
    }

    public static final class Builder {
        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public SimpleExoPlayer build() {
            return new SimpleExoPlayer(context);
        }
    }

    /** Video goes to the holder's surface while it exists. */
    public void setVideoSurfaceHolder(SurfaceHolder holder) {
        if (surfaceHolder != null) {
            surfaceHolder.removeCallback(surfaceCallback);
        }
        surfaceHolder = holder;
        // A null holder throws here, unlike ExoPlayer, which takes null to clear the video output.
        holder.addCallback(surfaceCallback);
        Surface surface = holder.getSurface();
        if (surface != null && surface.isValid()) {
            mediaPlayer.setDisplay(holder);
        }
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
        if (prepared) {
            if (playWhenReady) {
                mediaPlayer.start();
            } else {
                mediaPlayer.pause();
            }
        }
    }

    /** There is one window (index 0): the media source. */
    public void seekTo(int windowIndex, long positionMs) {
        this.positionMs = positionMs;
        if (prepared) {
            mediaPlayer.seekTo((int) positionMs);
        }
    }

    /** resetState has no counterpart: MediaPlayer keeps no playlist or track selection. */
    public void prepare(ProgressiveMediaSource mediaSource, boolean resetPosition, boolean resetState) {
        if (resetPosition) {
            positionMs = 0;
        }
        if (hasSource) {
            mediaPlayer.reset();
        }
        prepared = false;
        hasSource = true;
        try {
            mediaSource.setDataSource(context, mediaPlayer);
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            // The failure is only logged, while ExoPlayer reports it to its listeners as a player
            // error.
            Log.e("SimpleExoPlayer", "Cannot open the media source", e);
        }
    }

    public long getCurrentPosition() {
        return prepared ? mediaPlayer.getCurrentPosition() : positionMs;
    }

    /**
     * It is always 0 here, whereas ExoPlayer tracks the window of a playlist.
     */
    public int getCurrentWindowIndex() {
        return 0;
    }

    public void release() {
        if (released) {
            return;
        }
        released = true;
        if (surfaceHolder != null) {
            surfaceHolder.removeCallback(surfaceCallback);
        }
        mediaPlayer.release();
    }
}
