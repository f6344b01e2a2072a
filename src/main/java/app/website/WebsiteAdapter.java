/*
 * Shows helpful-website settings in a RecyclerView. Each row gets a SettingEntity's title and
 * summary, and a tap on the row container reports that entity to the RowActionListener given in
 * the constructor. The holder is an inner class, so its click handler can read the adapter's
 * listener and items at click time.
 */
package app.website;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.base.adapter.BaseRecyclerAdapter;
import app.core.ViewIds;
import app.recycler.RowActionListener;

import au.com.dortelio.entity.SettingEntity;
import au.com.dortelio.eu.R;
import au.com.dortelio.ui.view.CustomClickTextView;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class WebsiteAdapter extends BaseRecyclerAdapter {

    /**
     * itemClick must not be null. It becomes the adapter's rowActionListener, which every row
     * click needs.
     */
    public WebsiteAdapter(final List<? extends SettingEntity> websites, final RowActionListener itemClick) {
        super();
        Intrinsics.checkNotNullParameter(itemClick, "itemClick");
        setItems(websites);
        this.rowActionListener = itemClick;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final WebsiteAdapter.WebsiteViewHolder website = (WebsiteAdapter.WebsiteViewHolder) holder;
        Intrinsics.checkNotNullParameter(website, "holder");
        final Object o = this.adapterItems.get(position);
        Intrinsics.checkNotNullExpressionValue(o, "adapterItems[position]");
        final SettingEntity setting = (SettingEntity) o;
        website.description.setText(setting.getSummary());
        website.title.setText(setting.getTitle());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        final View view = m.c.a.a.a.e0(parent, "parent", R.layout.item_helpful_website, parent, false);
        Intrinsics.checkNotNullExpressionValue(view, "view");
        return new WebsiteViewHolder(view);
    }

    /**
     * Looks up the title and description views once per holder and wires the click on the row
     * container.
     */
    public final class WebsiteViewHolder extends RecyclerView.ViewHolder {

        public TextView description;

        public TextView title;

        public WebsiteViewHolder(final View itemView) {
            super(itemView);
            Intrinsics.checkNotNullParameter(itemView, "itemView");
            final TextView description = (CustomClickTextView) itemView.findViewById(ViewIds.item_website_tv_des);
            Intrinsics.checkNotNullExpressionValue(description, "itemView.item_website_tv_des");
            this.description = description;
            final TextView title = (CustomClickTextView) itemView.findViewById(ViewIds.item_website_tv_title);
            Intrinsics.checkNotNullExpressionValue(title, "itemView.item_website_tv_title");
            this.title = title;
            ((LinearLayout) itemView.findViewById(ViewIds.item_website_ll)).setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(final View it) {
                    // The listener and item are read when the click happens, so the item at the
                    // holder's current adapter position is reported, not the one it was bound
                    // with.
                    final RowActionListener listener = rowActionListener;
                    Intrinsics.checkNotNull(listener);
                    final Object o = adapterItems.get(getAdapterPosition());
                    final View view = it;
                    Intrinsics.checkNotNullExpressionValue(view, "it");
                    // The position argument is always 0 here, so receivers must take the item from
                    // the first argument.
                    listener.onRowAction(o, view, 0);
                }
            });
        }
    }
}
