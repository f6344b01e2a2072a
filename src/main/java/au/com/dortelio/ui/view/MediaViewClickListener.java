/*
 * Handles taps on one item of a media strip built from a comma-separated URL string. PDFs open in
 * a custom tab, and everything else opens PreviewActivity at the tapped position.
 */
package au.com.dortelio.ui.view;

import android.content.Intent;
import android.view.View;

import au.com.dortelio.mvvm.base.BaseActivity;
import au.com.dortelio.ui.preview.PreviewActivity;

import media.viewer.MediaItemClickListener;
import app.session.NavigationHolder;

import java.util.List;

import kotlin.text.StringsKt;

public final class MediaViewClickListener implements MediaItemClickListener {
    public final String mediaUrl;
    public final BaseActivity activity;

    @Override public void onMediaDoubleTap(final Object item, final View view, final int position) {
    }

    @Override public void onRowAction(final Object item, final View view, final int position) {
        // position indexes the comma-split list and must lie within it; for example, "a.jpg,b.pdf"
        // with position 1 gives "b.pdf".
        final List<String> list = StringsKt.split(mediaUrl, new String[]{","}, false, 0);
        // The suffix match is case-sensitive, so ".PDF" goes to the preview.
        if (StringsKt.endsWith(list.get(position), ".pdf", false)) {
            NavigationHolder.NavigationHelper.openInCustomTab(activity, list.get(position));
        } else {
            final Intent intent = new Intent(activity, PreviewActivity.class);
            // The preview receives the whole unsplit string plus the position, not only the tapped
            // URL.
            intent.putExtra("intent_preview_media", mediaUrl);
            intent.putExtra("intent_preview_is_local", false);
            intent.putExtra("intent_preview_media_post", position);
            activity.startActivity(intent);
        }
    }

    public MediaViewClickListener(final String mediaUrl, final BaseActivity activity) {
        this.mediaUrl = mediaUrl;
        this.activity = activity;
    }
}
