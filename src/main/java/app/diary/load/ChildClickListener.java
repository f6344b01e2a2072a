/*
 * Handles a tap on a menu child row by passing the row's entity, the tapped view and a child
 * position to the adapter's row-action listener. MenuAdapter creates one of these on each bind, so
 * the entity is fixed when the row is bound, while the position is read when the tap happens.
 */
package app.diary.load;

import android.view.View;

import au.com.dortelio.entity.BaseEntity;

import app.recycler.RowActionListener;
import app.tree.ExpandableAdapter;

public final class ChildClickListener implements View.OnClickListener {
    public final BaseEntity entity;
    public final MenuAdapter.ChildViewHolder viewHolder;

    public ChildClickListener(MenuAdapter.ChildViewHolder childViewHolder, BaseEntity baseEntity) {
        this.viewHolder = childViewHolder;
        this.entity = baseEntity;
    }

    @Override
    public final void onClick(View view) {
        RowActionListener itemListener = this.viewHolder.getMenuAdapter().itemListener;
        BaseEntity baseEntity = this.entity;
        MenuAdapter.ChildViewHolder childViewHolder = this.viewHolder;
        // The position is read at click time, so it reflects any moves made since the row was
        // bound.
        int adapterPosition = childViewHolder.getAdapterPosition();
        ExpandableAdapter adapter = childViewHolder.adapter;
        // -1 when the holder is detached or has no position
        int childPosition = -1;
        if (adapter != null && adapterPosition != -1) {
            childPosition = adapter.getChildPosition(adapterPosition);
        }
        itemListener.onRowAction(baseEntity, view, childPosition);
    }
}
