/*
 * Shows a RecyclerView list of SettingEntity rows, each with a name and an icon resource. Tapping
 * a row hands its entity to the RowActionListener given at construction. The items, context and
 * listener are stored in the BaseRecyclerAdapter base class before any row is created or bound.
 */
package app.attendance2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.base.adapter.BaseRecyclerAdapter;
import app.core.ViewIds;
import app.recycler.RowActionListener;

import au.com.dortelio.entity.SettingEntity;
import au.com.dortelio.eu.R;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class ListingAdapter extends BaseRecyclerAdapter {

    /**
     * The context must be set here because onCreateViewHolder inflates rows with getContext()
     * rather than with the parent's context.
     */
    public ListingAdapter(Context ctx, List<? extends SettingEntity> listings, RowActionListener itemClick) {
        super();
        Intrinsics.checkNotNullParameter(ctx, "ctx");
        Intrinsics.checkNotNullParameter(itemClick, "itemClick");
        setContext(ctx);
        setItems(listings);
        rowActionListener = itemClick;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ListingViewHolder viewHolder = (ListingViewHolder) holder;
        Intrinsics.checkNotNullParameter(viewHolder, "holder");

        // The row at position reads its entity from the shared adapterItems list, so every item
        // must be a SettingEntity or the cast fails.
        Object adapterItemRawData = adapterItems.get(position);
        Intrinsics.checkNotNullExpressionValue(adapterItemRawData, "adapterItems[position]");
        SettingEntity adapterItem = (SettingEntity) adapterItemRawData;
        viewHolder.label.setText(adapterItem.getName());
        // getRes() is passed straight to setImageResource, so it must be a drawable resource id.
        viewHolder.icon.setImageResource(adapterItem.getRes());

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        // attachToRoot is false: RecyclerView attaches the row itself, and it only uses parent for
        // layout parameters.
        View view = LayoutInflater.from(getContext())
                .inflate(R.layout.item_attendance_listing, parent, false);
        Intrinsics.checkNotNullExpressionValue(view, "view");
        return new ListingViewHolder(view);
    }

    /**
     * Inner (non-static) class, so the click handler can reach the outer adapter's adapterItems
     * and rowActionListener.
     */
    public final class ListingViewHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public TextView label;

        public ListingViewHolder(View itemView) {
            super(itemView);
            Intrinsics.checkNotNullParameter(itemView, "itemView");
            ImageView imv_avatar = itemView.findViewById(ViewIds.item_listing_imv_1);
            Intrinsics.checkNotNullExpressionValue(imv_avatar, "itemView.item_listing_imv_1");
            icon = imv_avatar;
            TextView txt_visitor = itemView.findViewById(ViewIds.item_listing_lb);
            Intrinsics.checkNotNullExpressionValue(txt_visitor, "itemView.item_listing_lb");
            label = txt_visitor;
            LinearLayout linearLayout = itemView.findViewById(ViewIds.item_listing_ll);
            linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    // The position is read when the tap happens, not when the holder is created,
                    // so a recycled holder reports the entity it currently shows.
                    Object adapterItemRawData = adapterItems.get(getAdapterPosition());
                    Intrinsics.checkNotNullExpressionValue(adapterItemRawData, "adapterItems[adapterPosition]");
                    SettingEntity adapterItem = (SettingEntity) adapterItemRawData;
                    RowActionListener listener = rowActionListener;
                    // Throws if the listener field is null at click time; the constructor stores a
                    // non-null itemClick there.
                    Intrinsics.checkNotNull(listener);
                    Intrinsics.checkNotNullExpressionValue(view, "it");
                    listener.onRowAction(adapterItem, view, 0);
                }
            });
        }
    }
}
