/*
 * NestedScrollView that tells a ScrollListener whenever a scroll change leaves the view exactly at
 * the bottom of its content.
 */
package au.com.dortelio.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.widget.NestedScrollView;

public final class ObservableScrollView extends NestedScrollView {
    public ScrollListener scrollListener;

    @Override public void onScrollChanged(final int n, final int n2, final int n3, final int n4) {
        super.onScrollChanged(n, n2, n3, n4);
        // The last child is taken as the content, so at least one child is expected here.
        final View child = this.getChildAt(this.getChildCount() - 1);
        // The view is at the bottom when the child's bottom edge equals visible height plus scroll
        // offset. For example, child bottom 2000, height 800 and scrollY 1200 give 0 and fire the
        // callback; a gap of even one pixel does not.
        if (this.scrollListener != null && child.getBottom() - (this.getHeight() + this.getScrollY()) == 0) {
            final ScrollListener scrollListener = this.scrollListener;
            scrollListener.onScrolledToBottom(this);
        }
    }

    public final void setScrollViewListener(final ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    public ObservableScrollView(final Context context) {
        super(context);
    }

    public ObservableScrollView(final Context context, final AttributeSet set) {
        super(context, set);
    }

    public ObservableScrollView(final Context context, final AttributeSet set, final int n) {
        super(context, set, n);
    }

    public interface ScrollListener {
        void onScrolledToBottom(ObservableScrollView observableScrollView);
    }
}
