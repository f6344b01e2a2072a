package app.staff.listing;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.core.ViewIds;
import app.base.adapter.BaseRecyclerAdapter;
import app.recycler.RowActionListener;

import au.com.dortelio.entity.SettingEntity;
import au.com.dortelio.eu.R;
import au.com.dortelio.ui.view.CustomClickTextView;
import au.com.dortelio.ui.view.CustomTextView;

import java.util.List;

/**
 * Shows one row per SettingEntity: a label, a main icon, up to two optional icons and an unread
 * badge.
 */
public final class SettingsAdapter extends BaseRecyclerAdapter {
    public SettingsAdapter(@NonNull final Context ctx,
                           final List<? extends SettingEntity> mItems,
                           @NonNull final RowActionListener itemClick) {
        super();
        setContext(ctx);
        setItems(mItems);
        // Receives every tap on a row or on its optional icons. The action code passed is always
        // 0.
        this.rowActionListener = itemClick;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent,
                                                      final int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(getContext());
        final View view = inflater.inflate(R.layout.item_report_listing, parent, false);
        return new ItemHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder,
                                 final int position) {
        // Holders are reused, so each optional view gets its visibility set on every bind, in both
        // branches. Otherwise a row could keep icons or a badge from an earlier item. A resource
        // id of 0 means there is no icon, so that view is hidden.
        final ItemHolder itemHolder = (ItemHolder) holder;
        final SettingEntity item = (SettingEntity) adapterItems.get(position);
        itemHolder.labelView.setText(item.getName());
        // icon 1
        itemHolder.iconView.setImageResource(item.getRes());
        // icon 2
        if (item.getRes1() != 0) {
            itemHolder.secondaryIconView.setImageResource(item.getRes1());
            itemHolder.secondaryIconView.setVisibility(View.VISIBLE);
        } else {
            itemHolder.secondaryIconView.setVisibility(View.GONE);
        }
        // unread count
        if (item.getUnreadMessage() > 0) {
            // The badge shows only for a count above zero. Zero or a negative count hides it.
            itemHolder.unreadView.setVisibility(View.VISIBLE);
            itemHolder.unreadView.setText(String.valueOf(item.getUnreadMessage()));
        } else {
            itemHolder.unreadView.setVisibility(View.GONE);
        }
        // icon 3
        if (item.getRes2() != 0) {
            itemHolder.tertiaryIconView.setImageResource(item.getRes2());
            itemHolder.tertiaryIconView.setVisibility(View.VISIBLE);
        } else {
            itemHolder.tertiaryIconView.setVisibility(View.GONE);
        }
    }

    /**
     * Looks up its child views once and sends all taps to onClick.
     */
    public final class ItemHolder extends RecyclerView.ViewHolder {
        @NonNull
        public final ImageView iconView;
        @NonNull
        public final ImageView secondaryIconView;
        @NonNull
        public final ImageView tertiaryIconView;
        @NonNull
        public final TextView labelView;
        @NonNull
        public final TextView unreadView;

        public ItemHolder(@NonNull final View itemView) {
            super(itemView);
            iconView = itemView.findViewById(ViewIds.item_listing_imv_1);
            secondaryIconView = itemView.findViewById(ViewIds.item_listing_imv_2);
            tertiaryIconView = itemView.findViewById(ViewIds.item_listing_imv_3);
            // These casts require the layout to use the custom text view types. Any other type
            // throws ClassCastException when the holder is created.
            labelView = (CustomClickTextView) itemView.findViewById(ViewIds.item_listing_lb);
            unreadView = (CustomTextView) itemView.findViewById(ViewIds.item_listing_unread);
            ((ConstraintLayout) itemView.findViewById(ViewIds.item_listing_ll)).setOnClickListener(it -> onClick(it));
            // The row and both optional icons share one handler. The view passed on tells the
            // listener which one was tapped.
            secondaryIconView.setOnClickListener(it -> onClick(it));
            tertiaryIconView.setOnClickListener(it -> onClick(it));
        }

        public final void onClick(final View view) {
            // Reads the item at the holder's current position, so it follows moves made after
            // binding.
            final SettingEntity item = (SettingEntity) adapterItems.get(getAdapterPosition());
            if (rowActionListener != null) {
                rowActionListener.onRowAction(item, view, 0);
            }
        }
    }
}
