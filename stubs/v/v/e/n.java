package v.v.e;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Stand-in for the minified name of androidx.recyclerview.widget.ItemTouchHelper: i is
 * attachToRecyclerView and t is startDrag.
 */
public class n extends ItemTouchHelper {

    public n(ItemTouchHelper.Callback callback) {
        super(callback);
    }

    public void i(RecyclerView recyclerView) {
        attachToRecyclerView(recyclerView);
    }

    public void t(RecyclerView.ViewHolder viewHolder) {
        startDrag(viewHolder);
    }
}
