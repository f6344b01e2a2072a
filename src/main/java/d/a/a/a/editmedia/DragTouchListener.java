/*
 * Starts a drag of one media row when its preview is pressed, by passing that row's holder to the
 * DragStartListener held by EditMediaAdapter. It returns false, so the touch is not consumed and
 * the view's own handling still runs.
 */
package d.a.a.a.editmedia;

import android.view.MotionEvent;
import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public final class DragTouchListener implements View.OnTouchListener {
    public final EditMediaAdapter adapter;
    public final EditMediaAdapter.EditMediaViewHolder holder;

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        Intrinsics.checkNotNullParameter(motionEvent, "event");
        // Start dragging as soon as the item is pressed
        if (motionEvent.getActionMasked() == 0) {
            this.adapter.touchCallback.onStartDrag(this.holder);
        }
        return false;
    }

    public DragTouchListener(EditMediaAdapter editMediaAdapter, EditMediaAdapter.EditMediaViewHolder editMediaViewHolder) {
        this.adapter = editMediaAdapter;
        this.holder = editMediaViewHolder;
    }
}
