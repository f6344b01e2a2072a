/*
 * Clickable span for a link in a post. A YouTube-style link that matches one of the post's
 * comma-separated media URLs opens PreviewActivity at that media's index. Any other link opens in
 * a custom tab.
 */
package app.notifications.decoration.listener;

import android.content.Intent;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;

import au.com.dortelio.mvvm.base.BaseActivity;
import au.com.dortelio.ui.preview.PreviewActivity;

import app.session.NavigationHolder;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kotlin.jvm.internal.Intrinsics;

/** [ClickableSpan] that handles URL links. */
public final class UrlLinkSpan extends ClickableSpan {
    public final String mediaUrl;
    public final String url;
    public final BaseActivity activity;

    public UrlLinkSpan(String url, String mediaUrl, BaseActivity activity) {
        this.url = url;
        this.mediaUrl = mediaUrl;
        this.activity = activity;
    }

    @Override
    public void onClick(View widget) {
        Intrinsics.checkNotNullParameter(widget, "widget");

        if (Pattern.compile(
                "(?:http(?:s)?://)?(?:www\\.|m\\.)?(?:youtu\\.be/|youtube\\.com/(?:(?:watch)?\\?(?:.*&)?v(?:i)?=|(?:embed|v|vi|user)/))([a-zA-Z0-9\\-_])+")
                .matcher(url).find()) {
            String[] urls = TextUtils.split(mediaUrl, ",");
            int index = 0;
            for (String path : urls) {
                Intrinsics.checkNotNullParameter(path, "url");
                Pattern p = Pattern.compile(
                        "(?:http(?:s)?://)?(?:www\\.|m\\.)?(?:youtu\\.be/|youtube\\.com/(?:(?:watch)?\\?(?:.*&)?v(?:i)?=|(?:embed|v|vi|user)/))([a-zA-Z0-9\\-_])+");
                Matcher m = p.matcher(path);
                // The first entry that is YouTube-style and also appears inside the clicked url
                // wins. If no entry does, the click does nothing.
                if (m.find() && url.contains(path)) {
                    Intent intent = new Intent(activity, PreviewActivity.class);
                    intent.putExtra("intent_preview_media", mediaUrl);
                    intent.putExtra("intent_preview_is_local", false);
                    intent.putExtra("intent_preview_media_post", index);
                    activity.startActivity(intent);
                    break;
                }
                index++;
            }
        } else {
            NavigationHolder.NavigationHelper.openInCustomTab(activity, url);
        }
    }
}
