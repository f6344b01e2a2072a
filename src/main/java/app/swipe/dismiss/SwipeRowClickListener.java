/*
 * Click handler that asks the list's view callback to remove the row recorded in the controller's
 * downPosition; nothing happens without a callback or when downPosition is -1.
 */
package app.swipe.dismiss;

import android.view.View;

import au.com.dortelio.ui.view.swipelistview.SwipeListView;

import kotlin.jvm.internal.Intrinsics;

public final class SwipeRowClickListener implements View.OnClickListener {
    public final SwipeDismissController controller;

    @Override
    public final void onClick(View v) {
        SwipeListView listView = this.controller.listView;
        Intrinsics.checkNotNull(listView);
        int position = this.controller.downPosition;
        ViewCallback callback = listView.viewCallback;
        if (callback != null && position != -1) {
            Intrinsics.checkNotNull(callback);
            // The clicked view is not used, so which item is removed depends only on the last
            // touch.
            callback.removeItem(position);
        }
    }

    public SwipeRowClickListener(SwipeDismissController controller) {
        this.controller = controller;
    }
}
