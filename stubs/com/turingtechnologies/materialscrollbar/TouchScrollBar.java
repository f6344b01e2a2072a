// Stand-in for com.turingtechnologies.materialscrollbar.TouchScrollBar (materialscrollbar is not
// served): a bar beside a RecyclerView (a sibling in the same parent) with a handle that follows the
// list's scroll position; touching the handle (or, once setDraggableFromAnywhere(true), anywhere on
// the bar) and dragging jumps the list to the matching row, and the indicator shows that row's
// character from the adapter's INameableAdapter.
package com.turingtechnologies.materialscrollbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class TouchScrollBar extends FrameLayout {

    private final int barWidth;
    private final int touchWidth;
    private final int handleHeight;
    private final Paint handlePaint = new Paint();
    private RecyclerView recyclerView;
    private AlphabetIndicator indicator;
    private boolean draggableFromAnywhere;
    private boolean dragging;

    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView view, int dx, int dy) {
            invalidate();
        }
    };

    public TouchScrollBar(Context context) {
        this(context, null);
    }

    public TouchScrollBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        barWidth = dp(6);
        touchWidth = dp(24);
        handleHeight = dp(48);
        // The handle stays this fixed grey with no setter, unlike the library's bar, whose handle
        // and bar colours can be set.
        handlePaint.setColor(Color.GRAY);
        setWillNotDraw(false);
        setMinimumWidth(touchWidth);
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /** addSpace: keep a bar's width of space between the indicator and the handle. */
    public TouchScrollBar setIndicator(AlphabetIndicator indicator, boolean addSpace) {
        if (this.indicator != null) {
            removeView(this.indicator);
        }
        this.indicator = indicator;
        indicator.setVisibility(GONE);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START);
        params.rightMargin = addSpace ? touchWidth : barWidth;
        addView(indicator, params);
        return this;
    }

    public TouchScrollBar setDraggableFromAnywhere(boolean draggableFromAnywhere) {
        this.draggableFromAnywhere = draggableFromAnywhere;
        return this;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        ViewGroup parent = (ViewGroup) getParent();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View sibling = parent.getChildAt(i);
            if (sibling instanceof RecyclerView) {
                recyclerView = (RecyclerView) sibling;
                recyclerView.addOnScrollListener(scrollListener);
                break;
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (recyclerView != null) {
            recyclerView.removeOnScrollListener(scrollListener);
            recyclerView = null;
        }
        super.onDetachedFromWindow();
    }

    private float handleTop() {
        int range = recyclerView.computeVerticalScrollRange() - recyclerView.computeVerticalScrollExtent();
        float fraction = range > 0 ? recyclerView.computeVerticalScrollOffset() / (float) range : 0f;
        return fraction * (getHeight() - handleHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (recyclerView == null) {
            return;
        }
        float top = handleTop();
        canvas.drawRect(getWidth() - barWidth, top, getWidth(), top + handleHeight, handlePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (recyclerView == null || recyclerView.getAdapter() == null) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float top = handleTop();
                boolean onHandle = event.getX() >= getWidth() - touchWidth
                        && event.getY() >= top && event.getY() <= top + handleHeight;
                if (!onHandle && !draggableFromAnywhere) {
                    return false;
                }
                dragging = true;
                getParent().requestDisallowInterceptTouchEvent(true);
                scrollTo(event.getY());
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    scrollTo(event.getY());
                }
                return dragging;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                if (indicator != null) {
                    indicator.setVisibility(GONE);
                }
                return true;
            default:
                return false;
        }
    }

    private void scrollTo(float y) {
        RecyclerView.Adapter<?> adapter = recyclerView.getAdapter();
        int count = adapter.getItemCount();
        if (count == 0 || getHeight() == 0) {
            return;
        }
        float fraction = Math.max(0f, Math.min(1f, y / getHeight()));
        int position = Math.min(count - 1, (int) (fraction * count));
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            ((LinearLayoutManager) layoutManager).scrollToPositionWithOffset(position, 0);
        } else {
            recyclerView.scrollToPosition(position);
        }
        if (indicator != null && adapter instanceof INameableAdapter) {
            indicator.setText(String.valueOf(((INameableAdapter) adapter).getCharacterForElement(position)));
            indicator.setVisibility(VISIBLE);
            float indicatorTop = y - indicator.getHeight() / 2f;
            indicator.setTranslationY(Math.max(0f, Math.min(getHeight() - indicator.getHeight(), indicatorTop)));
        }
        invalidate();
    }
}
