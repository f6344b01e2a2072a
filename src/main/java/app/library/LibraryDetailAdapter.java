/*
 * Binds a library item and its reviews to a RecyclerView. Position 0 uses the detail layout and
 * every later position uses the review layout. One holder class serves both layouts, so fields
 * whose views are absent are null and every use is null-checked. The detail row compares the
 * session user id, read once in the constructor, against the item's borrowers and likes to choose
 * the borrow or return button and the like icon. Button clicks look up the entity at the holder's
 * current position and pass it to the hosting activity, acting as RowActionListener.
 */
package app.library;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.base.adapter.BaseRecyclerAdapter;
import app.core.ViewIds;
import app.recycler.RowActionListener;
import app.session.Prefs;
import app.session.UiHelper;

import au.com.dortelio.entity.BaseEntity;
import au.com.dortelio.entity.LibraryEntity;
import au.com.dortelio.eu.R;
import au.com.dortelio.mvvm.base.BaseActivity;
import au.com.dortelio.ui.view.CustomImageButton;
import au.com.dortelio.ui.view.CustomTextView;
import au.com.dortelio.ui.view.ScalingImageView;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class LibraryDetailAdapter extends BaseRecyclerAdapter {
    /**
     * Session user id, left empty when no preferences are available; compared with the user ids on
     * borrower and like entries while binding.
     */
    public String userId;

    public final class DetailViewHolder extends RecyclerView.ViewHolder {
        public final ImageView thumbnail;
        public final TextView titleView;
        public final TextView authorView;
        public final TextView descriptionView;
        public final TextView borrowButton;
        public final TextView reviewsLabel;
        public final ImageView likeButton;
        public final TextView likeCountView;
        public final TextView reviewerView;
        public final TextView reviewDateView;
        public final TextView reviewTextView;

        public DetailViewHolder(View view) {
            super(view);
            Intrinsics.checkNotNullParameter(view, "view");
            // findViewById returns null for ids that are not in the inflated layout, so a review
            // row leaves the detail fields null and a detail row leaves the review fields null.
            this.thumbnail = (ScalingImageView) view.findViewById(ViewIds.item_library_details_imv_thumb);
            this.titleView = (CustomTextView) view.findViewById(ViewIds.item_library_details_tv_title);
            this.authorView = (CustomTextView) view.findViewById(ViewIds.item_library_details_tv_author);
            this.descriptionView = (CustomTextView) view.findViewById(ViewIds.item_library_details_tv_des);
            this.borrowButton = (CustomTextView) view.findViewById(ViewIds.item_library_detail_btn_borrow);
            this.reviewsLabel = (CustomTextView) view.findViewById(ViewIds.item_library_detail_lb_reviews);
            this.likeButton = (CustomImageButton) view.findViewById(ViewIds.item_library_detail_btn_like);
            this.likeCountView = (CustomTextView) view.findViewById(ViewIds.item_library_detail_tv_like);
            this.reviewerView = (CustomTextView) view.findViewById(ViewIds.item_library_review_tv_name);
            this.reviewDateView = (CustomTextView) view.findViewById(ViewIds.item_library_review_tv_date);
            this.reviewTextView = (CustomTextView) view.findViewById(ViewIds.item_library_review_tv_review);

            // Listeners are attached once per holder, not on every bind; they read the adapter
            // position only at click time, so a recycled holder reports the item it currently
            // shows.
            TextView textView = this.borrowButton;
            if (textView != null) {
                textView.setOnClickListener(new DetailClickListener(0, this));
            }
            ImageView imageView = this.likeButton;
            if (imageView != null) {
                imageView.setOnClickListener(new DetailClickListener(1, this));
            }
        }
    }

    /** Handles clicks on the borrow (0) and like (1) buttons of a detail row. */
    public final class DetailClickListener implements View.OnClickListener {
        public final int action;
        public final Object holder;

        public DetailClickListener(int action, Object holder) {
            this.action = action;
            this.holder = holder;
        }

        @Override
        public final void onClick(View view) {
            // An action value other than 0 or 1 throws a NullPointerException through throw null.
            int i = action;
            if (i != 0) {
                if (i != 1) {
                    throw null;
                }
                DetailViewHolder dvh = (DetailViewHolder) holder;
                // getAdapterPosition can return RecyclerView.NO_POSITION (-1) when the holder is
                // not bound to an item at click time.
                Object obj = adapterItems.get(dvh.getAdapterPosition());
                Intrinsics.checkNotNullExpressionValue(obj, "adapterItems[adapterPosition]");
                LibraryEntity entity = (LibraryEntity) obj;
                RowActionListener listener = rowActionListener;
                if (listener != null) {
                    Intrinsics.checkNotNullExpressionValue(view, "it");
                    listener.onRowAction(entity, view, 0);
                }
                return;
            }
            DetailViewHolder dvh = (DetailViewHolder) holder;
            Object obj = adapterItems.get(dvh.getAdapterPosition());
            Intrinsics.checkNotNullExpressionValue(obj, "adapterItems[adapterPosition]");
            LibraryEntity entity = (LibraryEntity) obj;
            RowActionListener listener = rowActionListener;
            if (listener != null) {
                Intrinsics.checkNotNullExpressionValue(view, "it");
                listener.onRowAction(entity, view, 0);
            }
        }
    }

    /**
     * act must implement RowActionListener; otherwise the cast below fails with a
     * ClassCastException.
     */
    public LibraryDetailAdapter(BaseActivity act, List<LibraryEntity> list) {
        Intrinsics.checkNotNullParameter(act, "act");
        setContext(act);
        setItems(list);
        this.rowActionListener = (RowActionListener) act;
        // Read the current user's id from the session preferences.
        String userId = "";
        // Reopening the preferences here also replaces the shared Prefs.preferences and
        // Prefs.editor for every other user of Prefs.
        Context context = Prefs.context;
        if (context != null) {
            String prefsName = Prefs.CUSTOM_SHARED_PREFERENCES;
            if (prefsName == null) {
                // An unset preferences name aborts construction with an uninitialized-property
                // exception rather than falling back to an empty id.
                Intrinsics.throwUninitializedPropertyAccessException("CUSTOM_SHARED_PREFERENCES");
                throw null;
            }
            SharedPreferences sharedPreferences = context.getSharedPreferences(prefsName, 0);
            Prefs.preferences = sharedPreferences;
            Prefs.editor = sharedPreferences.edit();
        } else {
            // Without a context both shared fields are cleared, so the user id stays empty.
            Prefs.editor = null;
            Prefs.preferences = null;
        }
        SharedPreferences prefs = Prefs.preferences;
        if (prefs != null) {
            String stored = prefs.getString("pref_user_id", "");
            // A null stored value keeps the empty default.
            if (stored != null) {
                userId = stored;
            }
        }
        this.userId = userId;
    }

    @Override
    public long getItemId(int position) {
        // The item's date-added value doubles as the stable id, and items without a date get id 0.
        Object obj = this.adapterItems.get(position);
        Intrinsics.checkNotNullExpressionValue(obj, "adapterItems[position]");
        BaseEntity.DateEntity dt = ((LibraryEntity) obj).getDateAdded();
        if (dt != null) {
            return dt.getDate();
        }
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is the item itself (type 1) and each later position is a review (type 0).
        // This matches the list LibraryPresenter.loadReviews builds, with the item first and its
        // reviews after it.
        return (position == 0) ? 1 : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        DetailViewHolder dvh = (DetailViewHolder) holder;
        Object obj = this.adapterItems.get(position);
        Intrinsics.checkNotNullExpressionValue(obj, "adapterItems[position]");
        LibraryEntity bookmark = (LibraryEntity) obj;
        int viewType = getItemViewType(position);
        TextView textView;
        if (viewType == 1) {
            // Loads the item's picture into the thumbnail, with a square placeholder drawable.
            UiHelper.INSTANCE.loadImageResized(getContext(), dvh.thumbnail, bookmark.getPicture(), R.drawable.imv_placeholder_square, 0);
            TextView textView2 = dvh.titleView;
            if (textView2 != null) {
                textView2.setText(bookmark.getTitle());
            }
            TextView textView3 = dvh.descriptionView;
            if (textView3 != null) {
                textView3.setText(bookmark.getDescription());
            }
            TextView textView4 = dvh.authorView;
            if (textView4 != null) {
                textView4.setText(bookmark.getAuthor());
            }
            // Linear search of the borrowers for an entry whose user id equals userId;
            // currentUserBorrow ends up null when no entry matches.
            boolean currentUserBorrowed = false;
            Collection<LibraryEntity> borrowers = bookmark.getBorrowers();
            if (borrowers != null && !borrowers.isEmpty()) {
                Iterator<LibraryEntity> iterator = bookmark.getBorrowers().iterator();
                LibraryEntity currentUserBorrow;
                while (true) {
                    if (!iterator.hasNext()) {
                        currentUserBorrow = null;
                        break;
                    }
                    currentUserBorrow = iterator.next();
                    if (Intrinsics.areEqual(currentUserBorrow.getUserId(), userId)) {
                        break;
                    }
                }
                if (currentUserBorrow != null) {
                    currentUserBorrowed = true;
                }
            }

            // The return state needs both checks: the status must be exactly "borrowed" and the
            // current user must be among the borrowers. For example, status "borrowed" with only
            // another user's borrow entry still shows the borrow text and background.
            if (!Intrinsics.areEqual(bookmark.getStatus(), "borrowed") || !currentUserBorrowed) {
                // The computed state is written back onto the entity with setChecked, false here
                // and true in the else branch.
                bookmark.setChecked(false);
                TextView textView5 = dvh.borrowButton;
                if (textView5 != null) {
                    textView5.setBackgroundResource(R.drawable.bg_menu_people);
                }
                textView = dvh.borrowButton;
                if (textView != null) {
                    textView.setText(R.string.borrow_this_book);
                }
            } else {
                bookmark.setChecked(true);
                TextView textView6 = dvh.borrowButton;
                if (textView6 != null) {
                    textView6.setBackgroundResource(R.drawable.bg_red_radius_5);
                }
                textView = dvh.borrowButton;
                if (textView != null) {
                    textView.setText(R.string.return_this_book);
                }
            }
            TextView textView7 = dvh.reviewsLabel;
            if (textView7 != null) {
                // A count of 1 means the list holds only the item and no reviews, so the reviews
                // heading is hidden.
                textView7.setVisibility(getItemCount() == 1 ? View.GONE : View.VISIBLE);
            }
            TextView textView8 = dvh.likeCountView;
            if (textView8 != null) {
                // Shows the total like count as plain text, independent of the per-user search
                // below.
                textView8.setText(String.valueOf(bookmark.getTotalLikes()));
            }
            // Icon choice: a null or empty likes list keeps ic_action_like; a like from the
            // current user gives ic_action_liked; likes from others only give
            // ic_action_like_border.
            int iconRes = R.drawable.ic_action_like;
            Collection<LibraryEntity> likes = bookmark.getLikes();
            if (likes != null && !likes.isEmpty()) {
                Iterator<LibraryEntity> iterator2 = bookmark.getLikes().iterator();
                LibraryEntity ql;
                while (true) {
                    if (!iterator2.hasNext()) {
                        ql = null;
                        break;
                    }
                    ql = iterator2.next();
                    if (Intrinsics.areEqual(ql.getUserId(), userId)) {
                        break;
                    }
                }

                iconRes = (ql != null) ? R.drawable.ic_action_liked : R.drawable.ic_action_like_border;
            }
            ImageView imageView2 = dvh.likeButton;
            if (imageView2 != null) {
                imageView2.setImageResource(iconRes);
            }
        } else {
            // Review rows show only the reviewer, the review text and its date; the detail-only
            // fields are null here and are skipped.
            TextView textView9 = dvh.reviewerView;
            if (textView9 != null) {
                textView9.setText(bookmark.getUser());
            }
            TextView textView10 = dvh.reviewTextView;
            if (textView10 != null) {
                textView10.setText(bookmark.getReview());
            }
            textView = dvh.reviewDateView;
            if (textView != null) {
                BaseEntity.DateEntity dt = bookmark.getDateAdded();
                // The pattern gives an abbreviated month, a two-digit day and a four-digit year; a
                // missing date sets the text to null.
                textView.setText(dt != null ? dt.getDateString("MMM dd, yyyy") : null);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        // The layout follows getItemViewType: the detail layout for type 1 and the review layout
        // for everything else.
        View view = (viewType == 1) ? LayoutInflater.from(parent.getContext()).inflate(R.layout.item_library_detail, parent, false) : LayoutInflater.from(parent.getContext()).inflate(R.layout.item_library_review, parent, false);
        Intrinsics.checkNotNullExpressionValue(view, "view");
        return new DetailViewHolder(view);
    }
}
