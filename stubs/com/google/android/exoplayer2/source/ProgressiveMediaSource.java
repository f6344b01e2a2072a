// Stand-in for com.google.android.exoplayer2.source.ProgressiveMediaSource (ExoPlayer is not
// served): a media URI and the HTTP user agent to fetch it with.
package com.google.android.exoplayer2.source;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;

import java.io.IOException;
import java.util.Collections;

public final class ProgressiveMediaSource {

    private final Uri uri;
    private final DefaultHttpDataSourceFactory dataSourceFactory;

    private ProgressiveMediaSource(Uri uri, DefaultHttpDataSourceFactory dataSourceFactory) {
        this.uri = uri;
        this.dataSourceFactory = dataSourceFactory;
    }

    /** Points the player at this source (used by the SimpleExoPlayer stand-in). */
    public void setDataSource(Context context, MediaPlayer player) throws IOException {
        // Only the user agent is taken from the factory, and MediaPlayer opens the URI, not an
        // ExoPlayer data source.
        player.setDataSource(context, uri, Collections.singletonMap("User-Agent", dataSourceFactory.getUserAgent()));
    }

    public static final class Factory {
        private final DefaultHttpDataSourceFactory dataSourceFactory;

        public Factory(DefaultHttpDataSourceFactory dataSourceFactory) {
            this.dataSourceFactory = dataSourceFactory;
        }

        public ProgressiveMediaSource createMediaSource(Uri uri) {
            return new ProgressiveMediaSource(uri, dataSourceFactory);
        }
    }
}
