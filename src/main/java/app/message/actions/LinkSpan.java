/*
 * A clickable text span for links inside a message. On click it tests the URL against a YouTube
 * pattern. A YouTube link is looked up among the message view's comma-separated media URLs and
 * opens the preview screen at that entry's position. Any other link opens in a custom tab through
 * the activity.
 */
package app.message.actions;

import android.content.Context;
import android.content.Intent;
import android.text.style.ClickableSpan;
import android.view.View;

import app.session.NavigationHolder;
import au.com.dortelio.mvvm.base.BaseActivity;
import au.com.dortelio.ui.preview.PreviewActivity;
import au.com.dortelio.ui.view.messageview.MessageView;

import java.util.Iterator;
import java.util.regex.Pattern;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class LinkSpan extends ClickableSpan {

    public final MessageView messageView;
    public final BaseActivity activity;
    public final String url;

    public LinkSpan(
            MessageView messageView,
            String url,
            BaseActivity activity
    ) {
        this.messageView = messageView;
        this.url = url;
        this.activity = activity;
    }

    // YouTube links open the matching entry of the message's media in the preview
    @Override
    public void onClick(View widget) {
        // find() matches anywhere in the string: youtu.be/ID, youtube.com/watch?v=ID (also after
        // other query parameters), and /embed/, /v/, /vi/ or /user/ paths, each needing at least
        // one id character.
        if (Pattern.compile("(?:http(?:s)?://)?(?:www\\.|m\\.)?(?:youtu\\.be/|youtube\\.com/(?:(?:watch)?\\?(?:.*&)?v(?:i)?=|(?:embed|v|vi|user)/))([a-zA-Z0-9\\-_])+").matcher(this.url).find()) {
            String mMediaUrl = this.messageView.mediaUrl;
            // An unset mediaUrl throws instead of falling back to the custom tab.
            if (mMediaUrl == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mMediaUrl");
                throw null;
            }
            Iterator<String> iterator = StringsKt.split(mMediaUrl, new String[]{","}, false, 0).iterator();
            int i = 0;
            while (iterator.hasNext()) {
                String str = iterator.next();
                if (Pattern.compile("(?:http(?:s)?://)?(?:www\\.|m\\.)?(?:youtu\\.be/|youtube\\.com/(?:(?:watch)?\\?(?:.*&)?v(?:i)?=|(?:embed|v|vi|user)/))([a-zA-Z0-9\\-_])+").matcher(str).find() && StringsKt.contains(this.url, str, false)) {
                    Context context = this.messageView.getContext();
                    String str2 = this.messageView.mediaUrl;
                    if (str2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mMediaUrl");
                        throw null;
                    }
                    Intent intent = new Intent(context, PreviewActivity.class);
                    intent.putExtra("intent_preview_media", str2);
                    intent.putExtra("intent_preview_is_local", false);
                    intent.putExtra("intent_preview_media_post", i);
                    context.startActivity(intent);
                    return;
                }
                i++;
            }
            // A YouTube link with no matching media entry does nothing.
            return;
        }
        //otherwise, open the link
        NavigationHolder.NavigationHelper.openInCustomTab(this.activity, this.url);
    }


}
