/*
 * Vertical scroll view that copies its vertical offset to one linked view, so two views linked to
 * each other scroll up and down in step.
 */
package au.com.dortelio.ui.view.dailyinfoviews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public final class DailyScrollView extends ScrollView {

    public DailyScrollView(Context context) {
        super(context);
    }

    public DailyScrollView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public DailyScrollView(Context context, AttributeSet attributeSet,
            int i) {
        super(context, attributeSet, i);
    }

    public DailyScrollView relatedScrollView;

    /**
     * Only the y offset is passed on, with x fixed at 0. The partner's echo back ends because
     * scrolling to the current offset triggers no further callback.
     */
    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        DailyScrollView relatedScrollView = this.relatedScrollView;
        if (relatedScrollView == null)
            return;
        relatedScrollView.scrollTo(0, t);
    }

    public final void setRelatedScrollView(DailyScrollView detailScrollView) {
        relatedScrollView = detailScrollView;
    }
}
