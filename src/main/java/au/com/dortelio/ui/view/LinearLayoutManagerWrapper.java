/*
 * Takes the place of LinearLayoutManager, for example in ProgramDetailActivity's vertical,
 * unreversed list; its one constructor passes straight to the base class.
 */
package au.com.dortelio.ui.view;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A LinearLayoutManager that survives adapters whose items change between a notify call and the
 * next layout pass: the inconsistency RecyclerView reports as IndexOutOfBoundsException is
 * swallowed and the layout is left as it was.
 */
public class LinearLayoutManagerWrapper extends LinearLayoutManager {

    public LinearLayoutManagerWrapper(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Only IndexOutOfBoundsException is caught, and other exceptions from the layout still
        // reach RecyclerView.
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            // the next notify lays the list out again
        }
    }
}
