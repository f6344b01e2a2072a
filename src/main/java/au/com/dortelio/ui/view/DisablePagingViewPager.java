/*
 * Wraps ViewPager so that swiping between pages can be switched off and on through
 * setPagingEnabled.
 */
package au.com.dortelio.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public final class DisablePagingViewPager extends ViewPager {
    /**
     * Starts false, so a new pager ignores swipes until paging is enabled.
     */
    public boolean pagingEnabled = false;

    public DisablePagingViewPager(Context context) {
        super(context);
    }

    public DisablePagingViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override public boolean onInterceptTouchEvent(MotionEvent event) {
        // While paging is disabled, super is never called, so the pager neither claims the gesture
        // nor tracks drags.
        return pagingEnabled && super.onInterceptTouchEvent(event);
    }

    @SuppressLint("ClickableViewAccessibility") @Override
    public boolean onTouchEvent(MotionEvent event) {
        return pagingEnabled && super.onTouchEvent(event);
    }

    public final void setPagingEnabled(boolean enabled) {
        pagingEnabled = enabled;
    }
}
