/*
 * One method, taking the ViewHolder of the row to be dragged; the listener decides how the drag
 * begins.
 */
package app.client.core.ui.shared.touch;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Told when a row asks to be dragged, so its screen can start the drag on its ItemTouchHelper.
 */
public interface DragStartListener {
    void onStartDrag(RecyclerView.ViewHolder viewHolder);
}
