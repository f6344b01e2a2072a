/*
 * Handles clicks for SwapSellAdapter rows. It looks up the clicked MarketEntity through the
 * holder's adapter and forwards it, with the clicked view and the position, to the adapter's
 * RowActionListener. One class serves both the row (type 0) and its edit button (type 1).
 */
package app.market.swap;

import android.view.View;

import app.recycler.RowActionListener;
import kotlin.jvm.internal.Intrinsics;

public final class SwapViewHolderClickListener implements View.OnClickListener {
    public final int type;
    public final Object holder;

    public SwapViewHolderClickListener(int type, Object holder) {
        this.type = type;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        int i = this.type;
        // Types 0 and 1 run the same steps; the listener tells them apart by the view it receives.
        if (i == 0) {
            RowActionListener rowActionListener = ((SwapSellAdapter.SwapViewHolder) this.holder).getAdapter().rowActionListener;
            // Throws if the adapter has no RowActionListener.
            Intrinsics.checkNotNull(rowActionListener);
            SwapSellAdapter.SwapViewHolder swapViewHolder = (SwapSellAdapter.SwapViewHolder) this.holder;
            // The position is read at click time, so the item reflects the holder's current place
            // in the list rather than the place it was bound at.
            Object obj = swapViewHolder.getAdapter().adapterItems.get(swapViewHolder.getAdapterPosition());
            Intrinsics.checkNotNullExpressionValue(view, "it");
            rowActionListener.onRowAction(obj, view, ((SwapSellAdapter.SwapViewHolder) this.holder).getAdapterPosition());
        } else if (i == 1) {
            RowActionListener rowActionListener2 = ((SwapSellAdapter.SwapViewHolder) this.holder).getAdapter().rowActionListener;
            Intrinsics.checkNotNull(rowActionListener2);
            SwapSellAdapter.SwapViewHolder swapViewHolder2 = (SwapSellAdapter.SwapViewHolder) this.holder;
            Object obj2 = swapViewHolder2.getAdapter().adapterItems.get(swapViewHolder2.getAdapterPosition());
            Intrinsics.checkNotNullExpressionValue(view, "it");
            rowActionListener2.onRowAction(obj2, view, ((SwapSellAdapter.SwapViewHolder) this.holder).getAdapterPosition());
        } else {
            // Only types 0 and 1 are constructed by SwapViewHolder; any other type throws
            // NullPointerException here.
            throw null;
        }
    }
}
