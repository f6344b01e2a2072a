/*
 * Click handler that asks the list's view callback to scroll to the row last recorded in the
 * controller's downPosition, not to the clicked view's own position.
 */
package app.swipe.dismiss;

import android.view.View;

import au.com.dortelio.ui.view.swipelistview.SwipeListView;

import kotlin.jvm.internal.Intrinsics;

public final class SwipeActionClickListener implements View.OnClickListener {
    public final SwipeDismissController controller;

    @Override
    public final void onClick(View view) {
        SwipeListView listView = this.controller.listView;
        Intrinsics.checkNotNull(listView);
        int position = this.controller.downPosition;
        ViewCallback callback = listView.viewCallback;
        if (callback != null) {
            // -1 means no row is recorded, as happens after ScrollStateListener resets it on idle.
            if (position != -1) {
                Intrinsics.checkNotNull(callback);
                callback.scrollToItem(position);
            }
        }
    }

    public SwipeActionClickListener(SwipeDismissController controller) {
        this.controller = controller;
    }
}
