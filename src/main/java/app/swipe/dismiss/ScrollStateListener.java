/*
 * Tracks RecyclerView scroll states for the swipe controller. A drag marks the list as moving and,
 * when closeOnScroll is set, closes opened rows. Once scrolling stops, the touched row and the
 * touch state are reset, and the moving flag is cleared 500 ms later.
 */
package app.swipe.dismiss;

import android.os.Handler;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import au.com.dortelio.ui.view.swipelistview.SwipeListView;

import kotlin.jvm.internal.Intrinsics;

public final class ScrollStateListener extends RecyclerView.OnScrollListener {

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int state) {
        Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
        this.controller.listViewMoving |= (state == 1);
        if (this.controller.closeOnScroll && state == 1) {
            this.controller.closeOpenedItems();
        }
        if (state == 1) {
            this.controller.listViewMoving = true;
        }
        // States 1 and 2 are dragging and settling, so only idle (0) gets through and the reset
        // waits until a fling has finished.
        if (state != 2 && state != 1) {
            this.controller.downPosition = -1;
            final SwipeListView listView = this.controller.listView;
            Intrinsics.checkNotNull(listView);
            listView.touchState = 0;
            // The delay keeps listViewMoving true briefly after the list stops; the Runnable runs
            // on the main thread.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public final void run() {
                    controller.listViewMoving = false;
                }
            }, 500L);
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        Intrinsics.checkNotNullParameter(recyclerView, "view");
    }

    public final SwipeDismissController controller;
    public ScrollStateListener(SwipeDismissController controller) {
        this.controller = controller;
    }
}
