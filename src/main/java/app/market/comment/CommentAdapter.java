/*
 * Renders market comments in a RecyclerView, one row per CommentEntity held in the base adapter's
 * adapterItems list. onCreateViewHolder inflates item_market_comment and wraps it in a
 * CommentViewHolder, which looks up the three text views once. onBindViewHolder then fills those
 * views with the comment text, the user and the formatted date for the row's position.
 */
package app.market.comment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import au.com.dortelio.entity.CommentEntity;
import au.com.dortelio.eu.R;
import au.com.dortelio.ui.view.CustomClickTextView;

import app.base.adapter.BaseRecyclerAdapter;
import app.core.ViewIds;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class CommentAdapter extends BaseRecyclerAdapter {

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        CommentViewHolder holder = (CommentViewHolder) viewHolder;
        Intrinsics.checkNotNullParameter(holder, "holder");
        // The item is cast to CommentEntity, so the list must hold only comments or binding throws
        // ClassCastException.
        Object obj = adapterItems.get(position);
        Intrinsics.checkNotNullExpressionValue(obj, "adapterItems[position]");
        CommentEntity entity = (CommentEntity) obj;
        holder.commentTextView.setText(entity.getComment());
        holder.usernameView.setText(entity.getUser());
        // With no date the time text is set to null, which clears it, so a recycled row never
        // keeps the previous comment's date; otherwise the date is formatted with the pattern "dd
        // MMM, yyyy".
        holder.timeView.setText(entity.getDateAdded() == null ? null : entity.getDateAdded().getDateString("dd MMM, yyyy"));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        // attachToRoot is false because RecyclerView adds the row itself; passing parent still
        // lets the layout's params be resolved.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_market_comment,
                parent, false);
        Intrinsics.checkNotNullExpressionValue(view, "view");
        return new CommentViewHolder(view);
    }

    public static final class CommentViewHolder extends RecyclerView.ViewHolder {

        public final TextView usernameView;
        public final TextView timeView;
        public final TextView commentTextView;

        public CommentViewHolder(View view) {
            super(view);
            Intrinsics.checkNotNullParameter(view, "view");
            // Each lookup is checked for null, so a layout without one of these ids fails here at
            // creation rather than later during binding.
            CustomClickTextView customClickTextView = view.findViewById(ViewIds.market_comment_tv_username);
            Intrinsics.checkNotNullExpressionValue(customClickTextView, "view.market_comment_tv_username");
            usernameView = customClickTextView;
            CustomClickTextView customClickTextView2 = view.findViewById(ViewIds.market_comment_tv_time);
            Intrinsics.checkNotNullExpressionValue(customClickTextView2, "view.market_comment_tv_time");
            timeView = customClickTextView2;
            CustomClickTextView customClickTextView3 = view.findViewById(ViewIds.market_comment_tv_cmt);
            Intrinsics.checkNotNullExpressionValue(customClickTextView3, "view.market_comment_tv_cmt");
            commentTextView = customClickTextView3;
        }
    }

    /**
     * Starts with setItems(null); the comment list is handed to the base adapter afterwards.
     */
    public CommentAdapter() {
        super();
        setItems(null);
    }
}
