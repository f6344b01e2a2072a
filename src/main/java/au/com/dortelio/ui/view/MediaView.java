/*
 * Container that, on each setMedia call, builds a media strip for a URL string and appends it as a
 * full-width, wrap-height child. The stored timeline preference chooses between a thumbnail layout
 * and a pager layout.
 */
package au.com.dortelio.ui.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import au.com.dortelio.mvvm.base.BaseActivity;
import au.com.dortelio.ui.view.pagermediaview.PagerMediaView;
import au.com.dortelio.ui.view.thumbmediaview.ThumbMediaView;

import media.viewer.MediaItemClickListener;
import app.session.Prefs;

public final class MediaView extends LinearLayout {
    public final void setMedia(final BaseActivity act, final String mediaUrl, MediaItemClickListener mediaItemClickListener) {
        // When the caller supplies no listener, taps fall back to MediaViewClickListener, which
        // opens PDFs in a custom tab and other media in the preview screen.
        if (mediaItemClickListener == null) {
            mediaItemClickListener = new MediaViewClickListener(mediaUrl, act);
        }
        // Thumbnail layout unless the timeline setting is stored as false.
        boolean useThumbView = true;
        final SharedPreferences sharedPreferences = Prefs.preferences;
        // Prefs.preferences may be unset, in which case the thumbnail layout is used.
        if (sharedPreferences != null) {
            useThumbView = sharedPreferences.getBoolean("pref_setting_timeline_type", true);
        }
        LinearLayout linearLayout;
        if (useThumbView) {
            final Context context = this.getContext();
            final ThumbMediaView thumbMediaView = new ThumbMediaView(context, null);
            thumbMediaView.setMedia(mediaUrl, mediaItemClickListener);
            linearLayout = thumbMediaView;
        } else {
            final Context context2 = this.getContext();
            final PagerMediaView pagerMediaView = new PagerMediaView(context2, null);
            pagerMediaView.setMedia(mediaUrl, mediaItemClickListener);
            linearLayout = pagerMediaView;
        }
        linearLayout.setLayoutParams(new LayoutParams(-1, -2));
        // Existing children are not removed first, so calling setMedia again stacks another strip
        // below the previous one.
        this.addView(linearLayout);
    }

    public final void setMedia(final BaseActivity act, final String mediaUrl) {
        this.setMedia(act, mediaUrl, null);
    }

    public MediaView(final Context context, final AttributeSet set) {
        super(context, set);
    }
}
