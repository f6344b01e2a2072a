/*
 * Shows one media URL, taken from the bundle_url argument, in one of three views chosen in
 * onViewReady: an ExoPlayer PlayerView for video or audio, an embedded YouTube player for YouTube
 * links, or a zoomable image for everything else, with an open-PDF bar added for PDFs.
 * preparePlayer builds the ExoPlayer, and releasePlayer frees it on pause and stop while keeping
 * the window and position, so onResume rebuilds it at the same spot. playWhenReady is set false on
 * pause and true on resume, and it also gates showProgress. saveMedia hands a download task to an
 * Rx chain built with the io and main-thread schedulers and toasts the outcome.
 */
package app.preview;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import au.com.dortelio.mvvm.base.BaseActivity;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.ortiz.touchview.TouchImageView;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerFullScreenListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

import app.base.adapter.BaseFragment;
import app.core.ViewIds;
import app.notifications.decoration.dialog.LoadingDialog;
import app.session.MediaFileHelper;
import app.session.UiHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Objects;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

// preview can have three type
public final class PreviewFragment extends BaseFragment {
    /**
     * Matches the code 0 that PreviewButtonListener passes to requestPermissions, though
     * onRequestPermissionsResult never checks the code.
     */
    public static final int STORAGE_REQUEST_CODE;
    /**
     * Set only in the YouTube ready callback; it stays null for other media types.
     */
    public YouTubePlayer mYoutubePlayer;
    /**
     * Written by releasePlayer and read by the seekTo in preparePlayer; both start at 0, so the
     * first playback begins at the start.
     */
    public int currentWindow;
    public boolean playWhenReady;
    public long playbackPosition;
    public SimpleExoPlayer player;
    /**
     * Created on first lookup and emptied in onDestroyView.
     */
    public HashMap<Integer, View> viewCache;
    public LoadingDialog progressDialog = new LoadingDialog();
    /**
     * Stays empty when no URL argument was given, and then onViewReady and onResume do nothing.
     */
    public String url = "";

    static {
        STORAGE_REQUEST_CODE = 0;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Besides stopping autoplay on the next preparePlayer, false here also blocks showProgress
        // while paused.
        playWhenReady = false;
        releasePlayer();
    }

    @Override
    public void showProgress() {
        Dialog dialog = progressDialog.getDialog();
        boolean isDialogShowing = dialog != null && dialog.isShowing();
        // The field starts false and is set true only in onResume, so before the first resume or
        // after a pause no dialog is shown.
        if (isDialogShowing || !playWhenReady) {
            return;
        }
        progressDialog.show(getChildFragmentManager(), "");
    }

    @Override
    public void onResume() {
        super.onResume();
        if (url.length() == 0) {
            return;
        }
        playWhenReady = true;
        // Only video and audio URLs use ExoPlayer; a player still built by onViewReady before the
        // first resume is simply started.
        if (player == null) {
            UiHelper uiHelper = UiHelper.INSTANCE;
            if ("video".equals(uiHelper.getMediaType(url)) || "audio".equals(uiHelper.getMediaType(url))) {
                preparePlayer();
            }
        } else {
            player.setPlayWhenReady(true);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        releasePlayer();
    }

    @Override
    public void hideProgress() {
        try {
            progressDialog.dismiss();
        } catch (Exception ignored) {
            // The dialog may not be showing
        }
    }

    /**
     * A null from findViewById is stored, but the next get returns null again, so that id is
     * looked up afresh each time; with no root view nothing is cached.
     */
    public View findCachedViewById(int id) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = viewCache.get(id);
        if (view == null) {
            View root = getView();
            if (root == null) {
                return null;
            }
            view = root.findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    @Override
    public void onViewReady() {
        // A missing argument becomes "", and the early return below then leaves the layout
        // untouched.
        String argumentUrl = requireArguments().getString("bundle_url");
        if (argumentUrl == null) {
            argumentUrl = "";
        }
        this.url = argumentUrl;
        if (argumentUrl.length() == 0) {
            return;
        }
        androidx.lifecycle.Lifecycle lifecycle = getLifecycle();
        // Registered for every non-empty URL, even when the YouTube view stays hidden.
        lifecycle.addObserver((YouTubePlayerView) findCachedViewById(ViewIds.fragment_preview_youtube_player));
        progressDialog.setCancelable(false);
        progressDialog.message = "L O A D I N G ...";

        // save file
        ((ImageButton) findCachedViewById(ViewIds.fragment_preview_btn_save))
                .setOnClickListener(new PreviewButtonListener(0, this));
        UiHelper uiHelper = UiHelper.INSTANCE;
        // Order matters: media type is checked first, then the YouTube pattern, and anything else
        // falls to the image/PDF branch.
        if ("video".equals(uiHelper.getMediaType(url)) || "audio".equals(uiHelper.getMediaType(url))) {
            PlayerView playerView = (PlayerView) findCachedViewById(ViewIds.fragment_preview_vv);
            playerView.setVisibility(View.VISIBLE);
            preparePlayer();
        } else if (Pattern.compile("(?:http(?:s)?://)?(?:www\\.|m\\.)?(?:youtu\\.be/|youtube\\.com/(?:(?:watch)?\\?(?:.*&)?v(?:i)?=|(?:embed|v|vi|user)/))([a-zA-Z0-9\\-_])+")
                .matcher(url).find()) {
            ImageButton saveButton = (ImageButton) findCachedViewById(ViewIds.fragment_preview_btn_save);
            // GONE removes the save button from the layout, so YouTube links offer no download.
            saveButton.setVisibility(View.GONE);
            YouTubePlayerView youTubePlayerView = (YouTubePlayerView) findCachedViewById(ViewIds.fragment_preview_youtube_player);
            youTubePlayerView.setVisibility(View.VISIBLE);
            AbstractYouTubePlayerListener readyListener = new AbstractYouTubePlayerListener() {
                @Override
                public void onReady(YouTubePlayer youTubePlayer) {
                    mYoutubePlayer = youTubePlayer;

                    // Removing "&feature=youtu.be" keeps a youtube.com link carrying that
                    // parameter out of the youtu.be branch.
                    String cleanUrl = url.replace("&feature=youtu.be", "");
                    String videoId;
                    if (cleanUrl.toLowerCase().contains("youtu.be")) {
                        String path = cleanUrl.split("[?#]")[0];
                        videoId = path.substring(path.lastIndexOf("/") + 1);
                    } else {
                        // The lookbehind takes the text after watch?v=, watch/, /videos/ or embed/
                        // up to #, & or ?, so watch?v=abc&t=5 yields abc; forms like user/ yield
                        // nothing and no video loads.
                        Matcher matcher = Pattern.compile("(?<=watch\\?v=|watch/|/videos/|embed/)[^#&?]*")
                                .matcher(cleanUrl);
                        if (matcher.find()) {
                            videoId = matcher.group();
                        } else {
                            videoId = null;
                        }
                    }
                    if (videoId != null) {
                        mYoutubePlayer.loadVideo(videoId, 0.0F);
                    }
                }
            };
            youTubePlayerView.addYouTubePlayerListener(readyListener);
            YouTubePlayerFullScreenListener fullScreenListener = new YouTubePlayerFullScreenListener() {
                @Override
                public void onYouTubePlayerExitFullScreen() {
                    // Back to portrait with the status bar shown
                    requireBaseActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    // Clearing one flag before adding the other keeps FLAG_FULLSCREEN and
                    // FLAG_FORCE_NOT_FULLSCREEN from being set together. The same order is used in
                    // onYouTubePlayerEnterFullScreen().
                    requireBaseActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    requireBaseActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                }

                @Override
                public void onYouTubePlayerEnterFullScreen() {
                    // Landscape with the status bar hidden
                    requireBaseActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    requireBaseActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                    requireBaseActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                }
            };
            youTubePlayerView.addFullScreenListener(fullScreenListener);
        } else {
            // image or pdf
            DisplayMetrics displayMetrics = new DisplayMetrics();
            WindowManager windowManager = requireBaseActivity().getWindowManager();
            windowManager.getDefaultDisplay().getMetrics(displayMetrics);
            ImageView imageView = (TouchImageView) findCachedViewById(ViewIds.fragment_preview_imv);
            imageView.setLayoutParams(new RelativeLayout.LayoutParams(
                    displayMetrics.widthPixels, displayMetrics.heightPixels));
            // INVISIBLE hides the save button but keeps its space, and the PDF bar opens the URL
            // through listener mode 1; the image load below still runs for PDFs.
            if ("pdf".equals(uiHelper.getMediaType(url))) {
                ImageButton saveButton = (ImageButton) findCachedViewById(ViewIds.fragment_preview_btn_save);
                saveButton.setVisibility(View.INVISIBLE);

                LinearLayout pdfLayout = (LinearLayout) findCachedViewById(ViewIds.fragment_preview_ll_pdf);
                pdfLayout.setVisibility(View.VISIBLE);
                ((LinearLayout) findCachedViewById(ViewIds.fragment_preview_ll_pdf))
                        .setOnClickListener(new PreviewButtonListener(1, this));
            }
            // Both Glide callbacks dismiss this dialog, and returning false from them leaves Glide
            // to set the image or its error drawable as usual.
            showProgress();
            ImageView previewImage = (TouchImageView) findCachedViewById(ViewIds.fragment_preview_imv);
            previewImage.setVisibility(View.VISIBLE);
            Context context = requireContext();
            uiHelper.loadImage(context,
                    (TouchImageView) findCachedViewById(ViewIds.fragment_preview_imv),
                    uiHelper.buildResizedUrl(url, 0),
                    null,
                    new RequestListener<Bitmap>() {
                        @Override
                        public boolean onLoadFailed(GlideException exception, Object model, Target<Bitmap> target, boolean isFirstResource) {
                            hideProgress();
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target,
                                         DataSource dataSource, boolean isFirstResource) {
                            hideProgress();
                            return false;
                        }
                    });
        }
    }

    /**
     * The callable does the download off the main flow and its result is cast to Boolean; progress
     * is shown first and hidden in the consumer.
     */
    public final void saveMedia() {
        showProgress();
        Callable<Object> saveTask = new Callable<Object>() {
            @Override
            public Object call() {
                return new MediaFileHelper().downloadToGallery(requireBaseActivity(), url);
            }
        };
        io.reactivex.disposables.Disposable disposable = new x.a.q.e.b.e<>(saveTask).e(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).h(io.reactivex.schedulers.Schedulers.io()).f(new io.reactivex.functions.Consumer() {
            @Override
            public void accept(Object result) {
                boolean isSaved = (Boolean) result;
                FragmentActivity activity = getActivity();
                // The result can arrive after the fragment has left its activity, so the toast and
                // dismissal are skipped unless it is still added.
                if (isAdded() && activity != null) {
                    hideProgress();
                    String message;
                    if (isSaved) {
                        message = getString(au.com.dortelio.eu.R.string.msg_media_is_saved);
                    } else {
                        message = getString(au.com.dortelio.eu.R.string.booking_error);
                    }
                    Toast.makeText(requireBaseActivity(), message, Toast.LENGTH_LONG).show();
                }
            }
        }, x.a.q.b.a.d, x.a.q.b.a.b, x.a.q.b.a.c);
        Objects.requireNonNull(disposable, "disposable is null");
        new x.a.q.h.c<>().a(disposable);
    }

    @Override
    public void onDestroyView() {
        // The cached views belong to the destroyed view tree, so keeping them would return stale
        // views once the view is recreated.
        super.onDestroyView();
        clearFindViewByIdCache();
    }

    /**
     * A fresh player is built on each call; callers must have released the previous one, as
     * onPause and onStop do.
     */
    public final void preparePlayer() {
        BaseActivity context = requireBaseActivity();
        player = new SimpleExoPlayer.Builder(context).build();
        PlayerView playerView = (PlayerView) findCachedViewById(ViewIds.fragment_preview_vv);
        playerView.setPlayer(player);

        // play video automatically
        player.setPlayWhenReady(playWhenReady);

        // seek to the position of the saved duration
        player.seekTo(currentWindow, playbackPosition);

        Uri uri = Uri.parse(url);

        // Media Source Factory
        DefaultHttpDataSourceFactory dataSourceFactory = new DefaultHttpDataSourceFactory("exoplayer-codelab");
        ProgressiveMediaSource mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(uri);

        // Prepare the player with the new media source
        player.prepare(mediaSource, false, false);
    }

    public final void releasePlayer() {
        // The null check lets onStop, which follows onPause, find nothing left to release.
        if (player != null) {
            // The position and window are saved so that the seekTo in the next preparePlayer
            // resumes where playback stopped.
            playbackPosition = player.getCurrentPosition();
            currentWindow = player.getCurrentWindowIndex();

            // Release the player
            player.release();
            player = null;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An empty result array, as when the request is interrupted, does nothing; a single denial
        // also returns, so saving runs only when every permission was granted, whatever the
        // request code.
        if (grantResults.length != 0) {
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
            }
            saveMedia();
        }
    }

    public void clearFindViewByIdCache() {
        // Only empties the map; the next findCachedViewById then looks the ids up again.
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    @Override
    public int getLayoutId() {
        return au.com.dortelio.eu.R.layout.fragment_preview_image;
    }
}
