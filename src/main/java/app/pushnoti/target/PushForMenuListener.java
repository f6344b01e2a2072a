/*
 * Reacts to a choice in the push target popup menu by updating push_tv_for. Its text becomes the
 * zero string resource when the chosen title is empty and "1" otherwise, and its tag is always set
 * to the title itself.
 */
package app.pushnoti.target;

import android.view.MenuItem;
import android.widget.PopupMenu;
import android.widget.TextView;

import au.com.dortelio.eu.R;
import au.com.dortelio.ui.pushnoti.PushNotificationActivity;
import au.com.dortelio.ui.view.CustomClickTextView;

import app.core.ViewIds;

import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;

public final class PushForMenuListener implements PopupMenu.OnMenuItemClickListener {
    public final PushNotificationActivity activity;

    public PushForMenuListener(PushNotificationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        Intrinsics.checkNotNullParameter(item, "item");
        String forItem = item.getTitle().toString();
        int forMode = PushNotificationActivity.DEFAULT_FOR_MODE;
        Objects.requireNonNull(activity);
        // An empty title still reaches the tag below, as an empty string.
        boolean isEmpty = forItem.length() == 0;
        if (isEmpty) {
            ((CustomClickTextView) activity.findCachedView(ViewIds.push_tv_for)).setText(R.string.zero);
        } else {
            TextView forView = (CustomClickTextView) activity.findCachedView(ViewIds.push_tv_for);
            Intrinsics.checkNotNullExpressionValue(forView, "push_tv_for");
            forView.setText("1");
        }
        TextView forView = (CustomClickTextView) activity.findCachedView(ViewIds.push_tv_for);
        Intrinsics.checkNotNullExpressionValue(forView, "push_tv_for");
        forView.setTag(forItem);
        // Returning false reports the click as not handled by this listener.
        return false;
    }
}
