// Stand-in for com.chauthai.swipereveallayout.SwipeRevealLayout (swipe-reveal-layout is not served):
// a FrameLayout whose last child (the main layout) is dragged sideways to reveal the first child (the
// secondary layout). The main layout slides left when the secondary one has layout_gravity end or
// right, else right; on release it settles open or closed, whichever is nearer.
package com.chauthai.swipereveallayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class SwipeRevealLayout extends FrameLayout {

    private final int touchSlop;
    private boolean lockDrag;
    private float downX;
    private float startTranslation;

    public SwipeRevealLayout(Context context) {
        this(context, null);
    }

    /**
     * attrs go only to FrameLayout, so dragEdge and mode set in layout XML are ignored here,
     * unlike the library, which reads them. Here the side comes from the secondary child's
     * layout_gravity instead, and top and bottom edges are not supported.
     */
    public SwipeRevealLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** While locked the layout can't be dragged. */
    public void setLockDrag(boolean lock) {
        lockDrag = lock;
    }

    private boolean canDrag() {
        return !lockDrag && getChildCount() > 1;
    }

    private View mainView() {
        return getChildAt(getChildCount() - 1);
    }

    /** The furthest the main layout goes: minus the secondary's width to the left, plus it to the right. */
    private float openTranslation() {
        View secondary = getChildAt(0);
        int gravity = ((LayoutParams) secondary.getLayoutParams()).gravity;
        boolean revealOnRight = gravity != LayoutParams.UNSPECIFIED_GRAVITY
                && (Gravity.getAbsoluteGravity(gravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.RIGHT;
        return revealOnRight ? -secondary.getWidth() : secondary.getWidth();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!canDrag()) {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            startTranslation = mainView().getTranslationX();
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(event.getX() - downX) > touchSlop) {
            getParent().requestDisallowInterceptTouchEvent(true);
            return true;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!canDrag()) {
            return false;
        }
        View main = mainView();
        float open = openTranslation();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                startTranslation = main.getTranslationX();
                return true;
            case MotionEvent.ACTION_MOVE:
                float translation = startTranslation + event.getX() - downX;
                main.setTranslationX(Math.max(Math.min(open, 0), Math.min(Math.max(open, 0), translation)));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean settleOpen = Math.abs(main.getTranslationX()) > Math.abs(open) / 2;
                main.animate().translationX(settleOpen ? open : 0);
                return true;
            default:
                return false;
        }
    }
}
