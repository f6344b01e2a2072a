/*
 * Finishes a batch of row dismissals once the last running collapse animation ends. Each end
 * decrements the controller's dismissAnimationRefCount. Only the call that brings the count to 0
 * sorts the pending dismisses, sends their positions to the list's view callback, and restores
 * every collapsed row before emptying the list. For example, with a count of 2 the first end only
 * lowers it to 1, and the second does all the work.
 */
package app.swipe.dismiss;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewGroup;

import au.com.dortelio.ui.view.swipelistview.SwipeListView;

import java.util.Collections;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class DismissEndListener extends AnimatorListenerAdapter {
    public final SwipeDismissController controller;
    /**
     * Height the row had before its collapse started; it is written back to the rows once the
     * batch completes.
     */
    public final int targetHeight;

    @Override
    public void onAnimationEnd(Animator animation) {
        Intrinsics.checkNotNullParameter(animation, "animation");
        int newDismissedSize = this.controller.dismissAnimationRefCount - 1;
        this.controller.dismissAnimationRefCount = newDismissedSize;
        if (newDismissedSize == 0) {
            int dismissedAdapterSize = this.targetHeight;
            List pendingDismisses = this.controller.pendingDismisses;
            Intrinsics.checkNotNullParameter(pendingDismisses, "$this$sort");
            if (pendingDismisses.size() > 1) {
                // Sorting uses the PendingDismiss natural ordering, so the position array below
                // follows that order.
                Collections.sort(pendingDismisses);
            }

            int[] dismissedPositions = new int[this.controller.pendingDismisses.size()];

            int i = this.controller.pendingDismisses.size();
            // Fills the array from the last index down to 0, keeping the sorted order.
            while (--i >= 0) {
                dismissedPositions[i] = this.controller.pendingDismisses.get(i).position;
            }

            SwipeListView listView = this.controller.listView;
            Intrinsics.checkNotNull(listView);
            ViewCallback callback = listView.viewCallback;
            if (callback != null) {
                Intrinsics.checkNotNull(callback);
                callback.setItemOrder(dismissedPositions);
            }
            // Restore the collapsed rows so they can be recycled
            for (SwipeDismissController.PendingDismiss pendingDismiss : this.controller.pendingDismisses) {
                if (pendingDismiss.view != null) {
                    View rowView = pendingDismiss.view;
                    Intrinsics.checkNotNull(rowView);
                    rowView.setAlpha(1.0f);
                    rowView = pendingDismiss.view;
                    Intrinsics.checkNotNull(rowView);
                    rowView.setTranslationX(0.0f);
                    rowView = pendingDismiss.view;
                    Intrinsics.checkNotNull(rowView);
                    ViewGroup.LayoutParams lp = rowView.getLayoutParams();
                    Intrinsics.checkNotNullExpressionValue(lp, "pendingDismiss.view!!.layoutParams");
                    // Each pending row is given this listener's targetHeight, the pre-collapse
                    // height of the row whose animation brought the count to 0.
                    lp.height = dismissedAdapterSize;
                    rowView = pendingDismiss.view;
                    Intrinsics.checkNotNull(rowView);
                    rowView.setLayoutParams(lp);
                }
            }
            // Clearing starts the next batch empty; rows added later collect until the count
            // reaches 0 again.
            this.controller.pendingDismisses.clear();
        }
    }

    public DismissEndListener(SwipeDismissController controller, int targetHeight) {
        this.controller = controller;
        this.targetHeight = targetHeight;
    }
}
