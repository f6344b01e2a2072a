package app.tree;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.tree.model.TreeParent;

/**
 * A parent row. A click expands or collapses it; the arrow follows once the list has taken the
 * change, through updateArrow, unless pendingToggle has been cleared by then.
 */
public class BaseParentViewHolder<P extends TreeParent<C>, C> extends RecyclerView.ViewHolder
        implements View.OnClickListener {

    public ExpandableAdapter adapter;

    public boolean expanded;

    /** Set while an arrow update from a click is waiting to run. */
    public boolean pendingToggle;

    public BaseParentViewHolder(View itemView) {
        super(itemView);
        itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int position = getAdapterPosition();
        if (adapter == null || position == RecyclerView.NO_POSITION) {
            return;
        }
        final boolean wasExpanded = expanded;
        adapter.onParentClicked(position);
        pendingToggle = true;
        itemView.post(new Runnable() {
            @Override
            public void run() {
                if (pendingToggle) {
                    pendingToggle = false;
                    updateArrow(wasExpanded);
                }
            }
        });
    }

    /**
     * Redraws the arrow after a toggle; wasExpanded is the state before it, expanded the state
     * now.
     */
    public void updateArrow(boolean wasExpanded) {
    }
}
