/*
 * Holds the row list, the context and two click listener fields that subclasses read when binding
 * rows. The item count comes from the list, and setItems stores the given reference without
 * copying it.
 */
package app.base.adapter;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import app.recycler.RowActionListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The adapters' common base: the rows (adapterItems), the context they were made with and the
 * listener that row clicks are handed to. setItems only swaps the list; callers notify.
 */
public abstract class BaseRecyclerAdapter<E, VH extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<VH> {

    public List<E> adapterItems = new ArrayList<>();

    public RowActionListener listener;

    public RowActionListener rowActionListener;

    private Context context;

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public List<E> getItems() {
        return adapterItems;
    }

    public void setItems(List<E> items) {
        adapterItems = items;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows instead of throwing.
        return adapterItems == null ? 0 : adapterItems.size();
    }
}
