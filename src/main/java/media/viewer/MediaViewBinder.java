/*
 * Chooses how a media thumbnail looks from the media type UiHelper reports for a URL: scale type,
 * play button, "click to view" text and which image URL to load. Audio, and videos on hosts
 * outside the listed ones, set a fixed drawable and return early. YouTube, other videos, PDFs and
 * every other type end in one resized image load with the given error drawable.
 */
package media.viewer;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import au.com.dortelio.eu.R;

import app.session.UiHelper;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kotlin.jvm.internal.Intrinsics;

/** Binds the media given its type to relevant views. */
public final class MediaViewBinder {
    public final void bindMedia(final Context ctx, String mediaUrl, int size, int errorDrawable,
            ImageView pictureView, ImageView btnPlay, TextView tvClickToPlay) {

        Intrinsics.checkNotNullParameter(ctx, "ctx");
        Intrinsics.checkNotNullParameter(mediaUrl, "mediaUrl");
        Intrinsics.checkNotNullParameter(pictureView, "pictureView");
        Intrinsics.checkNotNullParameter(btnPlay, "btnPlay");
        Intrinsics.checkNotNullParameter(tvClickToPlay, "tvClickToPlay");

        String imageUrl = mediaUrl;

        switch (UiHelper.INSTANCE.getMediaType(mediaUrl)) {
            case "audio":
                pictureView.setScaleType(ImageView.ScaleType.CENTER);
                pictureView.setImageResource(R.drawable.ic_media_mp3);
                btnPlay.setVisibility(View.GONE);
                // Audio returns before the image load, so only the local icon is shown.
                return;

            case "youtube": {
                btnPlay.setVisibility(View.VISIBLE);
                pictureView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // Removing this parameter first keeps a youtube.com URL that carries it out of the
                // youtu.be branch below.
                String youTubeUrl = mediaUrl.replace("&feature=youtu.be", "");
                String youTubeId;
                if (youTubeUrl.toLowerCase().contains("youtu.be")) {
                    youTubeId = youTubeUrl.substring(youTubeUrl.lastIndexOf("/") + 1)
                            .replaceAll("[?#&].*", "");
                } else {
                    Matcher matcher = Pattern.compile("(?<=watch\\?v=|watch/|/videos/|embed/)[^#&?]*")
                            .matcher(youTubeUrl);
                    youTubeId = matcher.find() ? matcher.group() : null;
                }
                imageUrl = "http://img.youtube.com/vi/" + youTubeId + "/0.jpg";
                break;
            }

            case "video":
                btnPlay.setVisibility(View.VISIBLE);
                pictureView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                if (mediaUrl.contains("res.cloudinary.com")
                        || mediaUrl.contains("media.example")
                        || UiHelper.INSTANCE.isImageHost(mediaUrl)) {

                    tvClickToPlay.setVisibility(View.GONE);
                    // The thumbnail comes from the same path with the extension swapped; for
                    // example ".../clip.mp4" becomes ".../clip.png".
                    imageUrl = mediaUrl.replace(".mp4", ".png").replace(".3gp", ".png");
                } else {
                    tvClickToPlay.setText(R.string.media_click_to_view);
                    // Other hosts get the error drawable and the "click to view" text, with no
                    // network load.
                    pictureView.setImageResource(errorDrawable);
                    return;
                }

                break;

            case "pdf":
                pictureView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                if (mediaUrl.contains("res.cloudinary.com") || mediaUrl.contains("media.example")) {
                    imageUrl = mediaUrl.replace(".pdf", ".png");
                } else if (UiHelper.INSTANCE.isImageHost(mediaUrl)) {
                    String reWrittenImageUrl = UiHelper.INSTANCE.rewriteImageUrl(mediaUrl);
                    // Builds a 400 by 400 PNG crop of page 1 from the rewritten URL.
                    imageUrl = reWrittenImageUrl + "?page=" + 1
                            + "&invert=" + false
                            + "&fm=png"
                            + "&auto=format"
                            + "&fit=crop"
                            + "&w=" + 400
                            + "&h=" + 400;
                } else {
                    imageUrl = "";
                }

                // Every PDF, whatever its host, gets the PDF icon on the play button and visible
                // "click to view" text.
                btnPlay.setBackground(null);
                btnPlay.setVisibility(View.VISIBLE);
                tvClickToPlay.setVisibility(View.VISIBLE);
                tvClickToPlay.setText(R.string.media_click_to_view);
                btnPlay.setImageResource(R.drawable.ic_media_view_pdf);
                break;

            default:
                pictureView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                btnPlay.setVisibility(View.GONE);
                break;
        }

        UiHelper.INSTANCE.loadImageResized(ctx, pictureView, imageUrl,
                errorDrawable, size);
    }
}
