/*
 * Wires a SwipeDismissController into a RecyclerView. The controller receives every item touch and
 * scroll-state change, and this view hands it the swipe mode, the layout manager and each row's
 * front view. Rows are closed as they are recycled, and all rows are reset when the adapter
 * changes, so a reused view never appears open at another position. The controller must exist
 * before any listener uses it, which is why the constructor builds it first.
 */
package au.com.dortelio.ui.view.swipelistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.swipe.dismiss.ScrollStateListener;
import app.swipe.dismiss.SwipeDismissController;
import app.swipe.dismiss.ViewCallback;

/**
 * A RecyclerView whose rows can be swiped sideways to show what lies under them. A row's front
 * view is its view with the controller's frontViewId or, with none set, the row's last child (the
 * one drawn on top); it slides away, and the rest of the row stays.
 */
public class SwipeListView extends RecyclerView {

    /**
     * Values for setSwipeMode; this class only stores the chosen one in the controller, which is
     * what reads it.
     */
    public static final int SWIPE_MODE_NONE = 0;
    public static final int SWIPE_MODE_BOTH = 1;
    public static final int SWIPE_MODE_RIGHT = 2;
    public static final int SWIPE_MODE_LEFT = 3;

    public static final int TOUCH_STATE_REST = 0;
    public static final int TOUCH_STATE_SCROLLING_X = 1;
    public static final int TOUCH_STATE_SCROLLING_Y = 2;

    public ViewCallback viewCallback;

    /**
     * Holds one of the TOUCH_STATE values above and starts at rest.
     */
    public int touchState = TOUCH_STATE_REST;

    public final SwipeDismissController controller;

    public SwipeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Built before the listeners below are added, because both of them call into it.
        controller = new SwipeDismissController(this);
        addOnItemTouchListener(controller);
        addOnScrollListener(new ScrollStateListener(controller));
        setRecyclerListener(new RecyclerListener() {
            @Override
            public void onViewRecycled(ViewHolder holder) {
                // A recycled holder may still have its front view slid aside. Closing it here,
                // with the position it last had, keeps that offset from showing again when the
                // view is bound to another row.
                controller.closeRow(holder.itemView, holder.getLayoutPosition());
            }
        });
    }

    public void setSwipeMode(int swipeMode) {
        controller.swipeMode = swipeMode;
    }

    /** Slides every open row shut. */
    public void closeOpenedItems() {
        controller.closeOpenedItems();
    }

    /** Puts every row back shut at once, without animating. */
    public void resetSwipedItems() {
        controller.resetItems();
    }

    @Override
    public void setLayoutManager(LayoutManager layout) {
        super.setLayoutManager(layout);
        // RecyclerView's constructor sets a layout manager named in XML before controller exists.
        if (controller == null) {
            return;
        }
        // Only a LinearLayoutManager, or a subclass such as GridLayoutManager, is passed on; any
        // other manager leaves the controller with null.
        controller.layoutManager = layout instanceof LinearLayoutManager ? (LinearLayoutManager) layout : null;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        super.setAdapter(adapter);
        // Open-row state refers to the old adapter's positions, so it is cleared once the new
        // adapter is in place.
        controller.resetItems();
    }

    /** The part of a row that slides. */
    public View frontViewOf(View row) {
        if (controller.frontViewId != 0) {
            // findViewById also checks the row itself, so a row whose own id is frontViewId slides
            // whole.
            View front = row.findViewById(controller.frontViewId);
            if (front != null) {
                return front;
            }
        }
        // With no id match the last child is used; a plain View or an empty group falls through to
        // the row itself.
        if (row instanceof android.view.ViewGroup && ((android.view.ViewGroup) row).getChildCount() > 0) {
            android.view.ViewGroup group = (android.view.ViewGroup) row;
            return group.getChildAt(group.getChildCount() - 1);
        }
        return row;
    }
}
