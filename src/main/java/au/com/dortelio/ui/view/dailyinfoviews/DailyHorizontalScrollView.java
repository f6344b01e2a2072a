/*
 * Horizontal scroll view that copies its horizontal offset to one linked view, so two views linked
 * to each other scroll sideways in step.
 */
package au.com.dortelio.ui.view.dailyinfoviews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

public final class DailyHorizontalScrollView extends HorizontalScrollView {
    public DailyHorizontalScrollView relatedScrollView;

    public DailyHorizontalScrollView(Context context) {
        super(context);
    }

    public DailyHorizontalScrollView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public DailyHorizontalScrollView(Context context, AttributeSet attributeSet,
            int i) {
        super(context, attributeSet, i);
    }

    /**
     * The partner is scrolled to the same x with y fixed at 0. Its own callback echoes the scroll
     * back, but that scrollTo changes nothing because the offset is already equal, so the exchange
     * stops.
     */
    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        DailyHorizontalScrollView relatedScrollView = this.relatedScrollView;
        if (relatedScrollView == null)
            return;
        relatedScrollView.scrollTo(l, 0);
    }

    public final void setRelatedScrollView(DailyHorizontalScrollView detailScrollView) {
        relatedScrollView = detailScrollView;
    }
}
