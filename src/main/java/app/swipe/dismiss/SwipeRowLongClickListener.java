/*
 * Long-press handler for a row at a fixed position. When the controller has swipeOpenOnLongPress
 * set, it swipes the row's front view open; otherwise it reports the long click through
 * onItemLongClicked. It returns false either way, so the long click is not consumed.
 */
package app.swipe.dismiss;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class SwipeRowLongClickListener implements View.OnLongClickListener {
    public final SwipeDismissController controller;
    public final int position;

    @Override
    public final boolean onLongClick(View v) {
        if (this.controller.swipeOpenOnLongPress) {
            // Needs a recorded touch; without one, the long press does nothing.
            if (this.controller.downPosition >= 0) {
                int index = this.position;

                try {
                    View row = null;
                    if (this.controller.listView != null) {
                        LinearLayoutManager layoutManager = this.controller.layoutManager;
                        Intrinsics.checkNotNull(layoutManager);
                        // getChildAt takes an index among attached children, so the position is
                        // offset by the first visible one: position 7 with first visible 5 gives
                        // child 2.
                        View child = this.controller.listView.getChildAt(index - layoutManager.findFirstVisibleItemPosition());
                        if (child != null) {
                            row = child.findViewById(this.controller.frontViewId);
                        }
                    }

                    if (row != null) {
                        List<Boolean> openedItems = this.controller.openedItems;
                        Intrinsics.checkNotNull(openedItems);

                        // Open the row only if it is still closed
                        if (!openedItems.get(index).booleanValue()) {
                            this.controller.animateSwipe(row, true, false, index);
                        }
                    }
                } catch (Exception ignored) {
                }
            }
        } else {
            this.controller.onItemLongClicked(this.position);
        }
        return false;
    }

    public SwipeRowLongClickListener(SwipeDismissController controller, int position) {
        this.controller = controller;
        this.position = position;
    }
}
