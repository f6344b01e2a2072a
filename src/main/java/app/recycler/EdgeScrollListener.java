/*
 * Turns RecyclerView scroll callbacks into four edge and direction events for subclasses. Each
 * onScrolled call fires at most one event: top is checked first, then bottom, then up or down by
 * the sign of dy. When dy is 0 and the list is at neither edge, nothing fires.
 */
package app.recycler;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

public abstract class EdgeScrollListener extends RecyclerView.OnScrollListener {
    public abstract void onBottomReached();

    public abstract void onScrollDown();

    public abstract void onScrollUp();

    public abstract void onTopReached();

    @Override
    public void onScrolled(RecyclerView recyclerView , int dx , int dy) {
        Intrinsics.checkNotNullParameter(recyclerView , "recyclerView");
        // canScrollVertically(-1) is false when there is no content above, so a list short enough
        // to fit on screen also reports top.
        if (! recyclerView.canScrollVertically(- 1)) {
            onTopReached();
        } else if (! recyclerView.canScrollVertically(1)) {
            // Content shorter than the view never counts as reaching the bottom
            if (recyclerView.computeVerticalScrollRange() < recyclerView.getHeight()) {
                return;
            }
            onBottomReached();
        } else if (dy < 0) {
            onScrollUp();
        } else if (dy > 0) {
            onScrollDown();
        }
    }
}
