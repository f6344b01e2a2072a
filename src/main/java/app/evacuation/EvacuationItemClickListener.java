/*
 * Handles the two clicks an evacuation row listens for, chosen by the type given at construction.
 * Type 0 toggles the checked flag of the row's UserEntity and asks the adapter to rebind that row.
 * Type 1 passes the entity and the tapped view to the adapter's RowActionListener.
 */
package app.evacuation;

import android.view.View;

import au.com.dortelio.entity.UserEntity;

import app.recycler.RowActionListener;

import kotlin.jvm.internal.Intrinsics;

public final class EvacuationItemClickListener implements View.OnClickListener {
    public final int type;
    public final Object holder;

    public EvacuationItemClickListener(int type, Object holder) {
        this.type = type;
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {
        switch (type) {
            case 0:
                EvacuationAdapter.EvacuationViewHolder holder = (EvacuationAdapter.EvacuationViewHolder) this.holder;
                // The position is read from the holder at click time, so it follows the row even
                // after items above it have moved.
                Object obj = holder.adapter.adapterItems.get(holder.getAdapterPosition());
                Intrinsics.checkNotNullExpressionValue(obj, "adapterItems[adapterPosition]");
                UserEntity entity = (UserEntity) obj;
                entity.setChecked(!entity.isChecked());
                holder = (EvacuationAdapter.EvacuationViewHolder) this.holder;
                // Only the model flag changed above; this notification makes onBindViewHolder copy
                // it back onto the checkbox.
                holder.adapter.notifyItemChanged(holder.getAdapterPosition());
                return;
            case 1:
                holder = (EvacuationAdapter.EvacuationViewHolder) this.holder;
                obj = holder.adapter.adapterItems.get(holder.getAdapterPosition());
                Intrinsics.checkNotNullExpressionValue(obj, "adapterItems[adapterPosition]");
                entity = (UserEntity) obj;
                RowActionListener rowActionListener = ((EvacuationAdapter.EvacuationViewHolder) this.holder).adapter.rowActionListener;
                Intrinsics.checkNotNull(rowActionListener);
                Intrinsics.checkNotNullExpressionValue(v, "it");
                // This listener always passes 0 as the third argument.
                rowActionListener.onRowAction(entity, v, 0);
                return;
            default:
                // Any type other than 0 or 1 ends in a NullPointerException from throw null.
                throw null;
        }
    }
}
