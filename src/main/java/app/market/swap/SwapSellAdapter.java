/*
 * Shows swap/sell market items as RecyclerView cards with title, price, comment count and the
 * first image. Each card also has an edit button that is visible only on the signed-in user's own
 * items. The constructor captures that user's id from shared preferences once and takes the
 * activity as the click listener. Row and edit-button clicks go through
 * SwapViewHolderClickListener, which reaches back to this adapter via SwapViewHolder.getAdapter to
 * read the clicked item.
 */
package app.market.swap;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import au.com.dortelio.entity.MarketEntity;
import au.com.dortelio.eu.R;
import au.com.dortelio.mvvm.base.BaseActivity;
import au.com.dortelio.ui.view.CustomTextView;
import au.com.dortelio.ui.view.ScalingImageView;

import app.base.adapter.BaseRecyclerAdapter;
import app.core.ViewIds;
import app.recycler.RowActionListener;
import app.session.Prefs;
import app.session.UiHelper;

import java.util.Arrays;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import z.s.f;

public final class SwapSellAdapter extends BaseRecyclerAdapter {

    public final String userId;

    public SwapSellAdapter(BaseActivity act, List<MarketEntity> list) {
        super();
        setContext(act);
        setItems(list);
        // The activity must implement RowActionListener, or construction throws
        // ClassCastException.
        rowActionListener = (RowActionListener) act;
        // Reads the signed-in user's id from the shared preferences
        String id = "";
        // As a side effect this resets the static Prefs.preferences and Prefs.editor for every
        // user of Prefs. When Prefs.context is null, both become null and the user id below stays
        // "".
        Context context = Prefs.context;
        if (context != null) {
            SharedPreferences sharedPreferences = context.getSharedPreferences(Prefs.CUSTOM_SHARED_PREFERENCES, 0);
            Prefs.preferences = sharedPreferences;
            Prefs.editor = sharedPreferences.edit();
        } else {
            Prefs.editor = null;
            Prefs.preferences = null;
        }
        SharedPreferences preferences = Prefs.preferences;
        if (preferences != null) {
            // Falls back to "" both when the key is absent and when the stored value is null.
            String string = preferences.getString("pref_user_id", "");
            if (string != null) {
                id = string;
            }
        }
        // Fixed for the adapter's lifetime, so a later change of signed-in user is not reflected
        // until a new adapter is built.
        userId = id;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        SwapViewHolder holder = (SwapViewHolder) viewHolder;
        Intrinsics.checkNotNullParameter(holder, "holder");
        Object obj = adapterItems.get(position);
        Intrinsics.checkNotNullExpressionValue(obj, "adapterItems[position]");
        MarketEntity entity = (MarketEntity) obj;
        // Visibility is reset on every bind because holders are recycled and may carry state from
        // another row.
        holder.priceView.setVisibility(View.VISIBLE);
        holder.titleView.setVisibility(View.VISIBLE);
        holder.imageView.setVisibility(View.VISIBLE);
        // areEqual tolerates nulls. The edit button shows only when the item's user id equals the
        // captured one and is removed from layout otherwise.
        if (Intrinsics.areEqual(userId, entity.getUserId())) {
            holder.editButton.setVisibility(View.VISIBLE);
        } else {
            holder.editButton.setVisibility(View.GONE);
        }
        holder.titleView.setText(entity.getTitle());
        String price;
        // When f.D gives null for the price, the raw string is shown. Otherwise the price is
        // prefixed with a dollar sign, so a price "25" that takes this branch is shown as "$25".
        if (f.D(entity.getPrice()) == null) {
            price = entity.getPrice();
        } else {
            price = String.format("$%s", Arrays.copyOf(new Object[]{entity.getPrice()}, 1));
            Intrinsics.checkNotNullExpressionValue(price, "java.lang.String.format(format, *args)");
        }
        // The count is "0" for a null or empty comment list, otherwise the list size, e.g. three
        // comments give "3".
        holder.commentView.setText(entity.getMessageComments() == null || entity.getMessageComments().isEmpty() ? "0" : String.valueOf(entity.getMessageComments().size()));
        holder.priceView.setText(price);
        // f.w is applied to the media URL string with "," and its first element is the image
        // loaded below.
        List mediaUrls = f.w(entity.getMediaurl(), new String[]{","}, false, 0, 6);
        UiHelper.INSTANCE.loadImageResized(getContext(), holder.imageView, (String) mediaUrls.get(0), R.drawable.ic_type_image, 0);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_buy_swap_sell, parent, false);
        Intrinsics.checkNotNullExpressionValue(view, "view");
        return new SwapViewHolder(view);
    }

    /**
     * Non-static so each holder is tied to its adapter, which getAdapter exposes to the click
     * listener.
     */
    public final class SwapViewHolder extends RecyclerView.ViewHolder {

        public final TextView priceView;
        public final TextView titleView;
        public final ImageView imageView;
        public final ImageView editButton;
        public final TextView commentView;

        public SwapViewHolder(View view) {
            super(view);
            Intrinsics.checkNotNullParameter(view, "view");
            CustomTextView customTextView = view.findViewById(ViewIds.item_buy_swap_sell_tv_price);
            Intrinsics.checkNotNullExpressionValue(customTextView, "view.item_buy_swap_sell_tv_price");
            this.priceView = customTextView;
            CustomTextView customTextView2 = view.findViewById(ViewIds.item_buy_swap_sell_tv_title);
            Intrinsics.checkNotNullExpressionValue(customTextView2, "view.item_buy_swap_sell_tv_title");
            this.titleView = customTextView2;
            ScalingImageView scalingImageView = view.findViewById(ViewIds.item_buy_swap_sell_imv);
            Intrinsics.checkNotNullExpressionValue(scalingImageView, "view.item_buy_swap_sell_imv");
            this.imageView = scalingImageView;
            ImageView imageView = view.findViewById(ViewIds.item_buy_swap_sell_btn_edit);
            Intrinsics.checkNotNullExpressionValue(imageView, "view.item_buy_swap_sell_btn_edit");
            this.editButton = imageView;
            CustomTextView customTextView3 = view.findViewById(ViewIds.item_buy_swap_sell_tv_comment);
            Intrinsics.checkNotNullExpressionValue(customTextView3, "view.item_buy_swap_sell_tv_comment");
            this.commentView = customTextView3;
            // The whole row gets type 0 and the edit button gets type 1. Both report to the same
            // RowActionListener with the clicked view.
            view.setOnClickListener(new SwapViewHolderClickListener(0, this));
            // This imageView is the local edit button found just above, not the item image field.
            imageView.setOnClickListener(new SwapViewHolderClickListener(1, this));
        }

        // Gives the click listener access to the adapter that owns this holder
        public SwapSellAdapter getAdapter() {
            return SwapSellAdapter.this;
        }
    }
}
