package app.swipe.dismiss;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import au.com.dortelio.ui.view.swipelistview.SwipeListView;

import java.util.ArrayList;
import java.util.List;

/**
 * The touch handling of a SwipeListView. A sideways drag on a row moves its front view; let go
 * past half the row's width it slides open (out of the way), otherwise back shut. openedItems
 * keeps, per adapter position, whether that row is open. Rows that are dismissed collapse and are
 * reported to the list's viewCallback together (CollapseAnimListener, DismissEndListener).
 */
public class SwipeDismissController implements RecyclerView.OnItemTouchListener {

    public final SwipeListView listView;

    public LinearLayoutManager layoutManager;

    public int swipeMode = SwipeListView.SWIPE_MODE_BOTH;

    /** The id of a row's front view; 0 for the row's last child. */
    public int frontViewId;

    public long animationDuration;

    public boolean closeOnScroll = true;

    public boolean swipeOpenOnLongPress;

    /** Set while the list is being scrolled (and briefly after), when no swipe starts. */
    public boolean listViewMoving;

    /** The adapter position of the row last touched, or -1. */
    public int downPosition = -1;

    public List<Boolean> openedItems = new ArrayList<>();

    public final List<PendingDismiss> pendingDismisses = new ArrayList<>();

    public int dismissAnimationRefCount;

    private final int touchSlop;

    private float downX;
    private float downY;
    private float startTranslation;
    private View frontView;
    private boolean swiping;

    public SwipeDismissController(SwipeListView listView) {
        this.listView = listView;
        this.touchSlop = ViewConfiguration.get(listView.getContext()).getScaledTouchSlop();
        this.animationDuration = listView.getResources().getInteger(android.R.integer.config_shortAnimTime);
    }

    @Override
    public boolean onInterceptTouchEvent(@NonNull RecyclerView recyclerView, @NonNull MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                swiping = false;
                listView.touchState = SwipeListView.TOUCH_STATE_REST;
                View row = recyclerView.findChildViewUnder(event.getX(), event.getY());
                downPosition = row == null ? -1 : recyclerView.getChildAdapterPosition(row);
                frontView = row == null ? null : listView.frontViewOf(row);
                downX = event.getX();
                downY = event.getY();
                return false;
            }
            case MotionEvent.ACTION_MOVE: {
                if (frontView == null || downPosition < 0 || listViewMoving
                        || swipeMode == SwipeListView.SWIPE_MODE_NONE
                        || listView.touchState == SwipeListView.TOUCH_STATE_SCROLLING_Y) {
                    return false;
                }
                float dx = event.getX() - downX;
                float dy = event.getY() - downY;
                if (Math.abs(dy) > touchSlop && Math.abs(dy) > Math.abs(dx)) {
                    listView.touchState = SwipeListView.TOUCH_STATE_SCROLLING_Y;
                    return false;
                }
                if (Math.abs(dx) > touchSlop && allowed(frontView.getTranslationX() + dx)) {
                    swiping = true;
                    listView.touchState = SwipeListView.TOUCH_STATE_SCROLLING_X;
                    startTranslation = frontView.getTranslationX();
                    downX = event.getX();
                    recyclerView.getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                }
                return false;
            }
            default:
                return false;
        }
    }

    @Override
    public void onTouchEvent(@NonNull RecyclerView recyclerView, @NonNull MotionEvent event) {
        if (!swiping || frontView == null) {
            return;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE: {
                float translation = startTranslation + event.getX() - downX;
                if (allowed(translation)) {
                    frontView.setTranslationX(translation);
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                boolean open = event.getActionMasked() == MotionEvent.ACTION_UP
                        && Math.abs(frontView.getTranslationX()) > frontView.getWidth() / 2f;
                swiping = false;
                animateSwipe(frontView, open, false, downPosition);
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    /** Whether the front view may stand at translation in the current swipe mode. */
    private boolean allowed(float translation) {
        switch (swipeMode) {
            case SwipeListView.SWIPE_MODE_RIGHT:
                return translation >= 0;
            case SwipeListView.SWIPE_MODE_LEFT:
                return translation <= 0;
            case SwipeListView.SWIPE_MODE_NONE:
                return false;
            default:
                return true;
        }
    }

    /**
     * Slides view (a front view, or for a dismiss the row) open, out of the row on the side it
     * leans to, or back shut. A dismissed row then collapses.
     */
    public void animateSwipe(View view, boolean open, boolean dismiss, int position) {
        fitOpenedItems();
        if (position >= 0 && position < openedItems.size()) {
            openedItems.set(position, open && !dismiss);
        }
        float target = 0f;
        if (open || dismiss) {
            boolean right = view.getTranslationX() > 0 || swipeMode == SwipeListView.SWIPE_MODE_RIGHT;
            target = right ? view.getWidth() : -view.getWidth();
        }
        if (dismiss) {
            dismissAnimationRefCount++;
        }
        view.animate()
                .translationX(target)
                .setDuration(animationDuration)
                .setListener(new CollapseAnimListener(this, dismiss, view, position));
    }

    /** Called when a swipe animation has ended. */
    public static void onAnimationFinished(SwipeDismissController controller) {
        controller.listView.touchState = SwipeListView.TOUCH_STATE_REST;
    }

    public void closeOpenedItems() {
        fitOpenedItems();
        for (int i = 0; i < listView.getChildCount(); i++) {
            View row = listView.getChildAt(i);
            int position = listView.getChildAdapterPosition(row);
            if (position >= 0 && position < openedItems.size() && openedItems.get(position)) {
                animateSwipe(listView.frontViewOf(row), false, false, position);
            }
        }
        for (int i = 0; i < openedItems.size(); i++) {
            openedItems.set(i, false);
        }
    }

    /** Shuts every row at once and forgets which were open. */
    public void resetItems() {
        for (int i = 0; i < listView.getChildCount(); i++) {
            View front = listView.frontViewOf(listView.getChildAt(i));
            front.animate().cancel();
            front.setTranslationX(0f);
        }
        openedItems.clear();
        fitOpenedItems();
    }

    /** Shuts a row that leaves the screen, so its view comes back shut. */
    public void closeRow(View row, int position) {
        listView.frontViewOf(row).setTranslationX(0f);
        if (position >= 0 && position < openedItems.size()) {
            openedItems.set(position, false);
        }
    }

    public void onItemLongClicked(int position) {
        ViewCallback callback = listView.viewCallback;
        if (callback != null) {
            callback.setItemSelected(position, true);
        }
    }

    /** One openedItems entry per adapter item. */
    private void fitOpenedItems() {
        RecyclerView.Adapter adapter = listView.getAdapter();
        int count = adapter == null ? 0 : adapter.getItemCount();
        while (openedItems.size() < count) {
            openedItems.add(false);
        }
        while (openedItems.size() > count) {
            openedItems.remove(openedItems.size() - 1);
        }
    }

    public static void setEnabledRecursive(ViewGroup group, boolean enabled) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            child.setEnabled(enabled);
            if (child instanceof ViewGroup) {
                setEnabledRecursive((ViewGroup) child, enabled);
            }
        }
    }

    /** A collapsed row waiting to be reported; the highest position sorts first. */
    public class PendingDismiss implements Comparable<PendingDismiss> {
        public final int position;
        public final View view;

        public PendingDismiss(int position, View view) {
            this.position = position;
            this.view = view;
        }

        @Override
        public int compareTo(PendingDismiss other) {
            return other.position - position;
        }
    }
}
