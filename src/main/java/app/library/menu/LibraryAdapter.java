/*
 * RecyclerView adapter that shows the LibraryEntity items in the inherited adapterItems list using
 * the item_library layout. onCreateViewHolder inflates a row, and LibraryViewHolder looks up its
 * views once. onBindViewHolder then fills those views for a position. A tap on a row sends that
 * row's entity to the activity, which must implement RowActionListener.
 */
package app.library.menu;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.core.ViewIds;
import app.base.adapter.BaseRecyclerAdapter;
import app.recycler.RowActionListener;
import app.session.UiHelper;

import au.com.dortelio.entity.LibraryEntity;
import au.com.dortelio.eu.R;
import au.com.dortelio.mvvm.base.BaseActivity;
import au.com.dortelio.ui.view.CustomTextView;
import au.com.dortelio.ui.view.ScalingImageView;

import kotlin.jvm.internal.Intrinsics;

public final class LibraryAdapter extends BaseRecyclerAdapter {

    public LibraryAdapter(BaseActivity act) {
        // The activity serves as both context and row listener; an activity that does not
        // implement RowActionListener fails with ClassCastException on the cast below.
        Intrinsics.checkNotNullParameter(act, "act");
        setContext(act);
        this.listener = (RowActionListener) act;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        Intrinsics.checkNotNullParameter(viewHolder, "holder");
        Object obj = this.adapterItems.get(i);
        Intrinsics.checkNotNullExpressionValue(obj, "adapterItems[position]");
        LibraryEntity libraryEntity = (LibraryEntity) obj;
        // The prefix is added for display only; for example, ISBN number 12345 is shown as
        // "ISBN:12345".
        String isbnText = "ISBN:" + libraryEntity.getIsbnNumber();
        LibraryViewHolder libraryViewHolder = (LibraryViewHolder) viewHolder;
        libraryViewHolder.titleView.setText(libraryEntity.getTitle());
        libraryViewHolder.descriptionView.setText(libraryEntity.getDescription());
        libraryViewHolder.isbnView.setText(isbnText);
        // Loads the entity's picture resized into the thumbnail, with imv_placeholder_square as
        // the placeholder.
        UiHelper.INSTANCE.loadImageResized(getContext(), libraryViewHolder.thumbnailView, libraryEntity.getPicture(), R.drawable.imv_placeholder_square, 0);
        // 8 is View.GONE and 0 is View.VISIBLE. The comparison with "borrowed" is exact, so a
        // status of "Borrowed" also hides the label.
        TextView textView = libraryViewHolder.statusView;
        // A null or empty status hides the label.
        String status = libraryEntity.getStatus();
        // The status label is only shown for borrowed books
        textView.setVisibility(status == null || status.length() == 0 || !Intrinsics.areEqual(libraryEntity.getStatus(), "borrowed") ? 8 : 0);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        Intrinsics.checkNotNullParameter(viewGroup, "parent");
        // attachToRoot is false because RecyclerView attaches the row view itself; the parent is
        // still passed so that its layout params apply.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_library, viewGroup, false);
        Intrinsics.checkNotNullExpressionValue(view, "view");
        return new LibraryViewHolder(view);
    }

    /**
     * This is an inner, non-static class so that the click listener can reach the adapter's
     * adapterItems and listener.
     */
    public final class LibraryViewHolder extends RecyclerView.ViewHolder {
        public final TextView descriptionView;
        public final TextView isbnView;
        public final TextView titleView;
        public final ImageView thumbnailView;
        public final TextView statusView;

        public LibraryViewHolder(View view) {
            super(view);
            Intrinsics.checkNotNullParameter(view, "view");
            // Each lookup is checked at once, so a layout missing one of these ids fails here when
            // the row is created rather than later at bind time.
            CustomTextView customTextView = (CustomTextView) view.findViewById(ViewIds.item_library_tv_status);
            Intrinsics.checkNotNullExpressionValue(customTextView, "view.item_library_tv_status");
            this.statusView = customTextView;
            CustomTextView customTextView2 = (CustomTextView) view.findViewById(ViewIds.item_library_tv_title);
            Intrinsics.checkNotNullExpressionValue(customTextView2, "view.item_library_tv_title");
            this.titleView = customTextView2;
            CustomTextView customTextView3 = (CustomTextView) view.findViewById(ViewIds.item_library_tv_des);
            Intrinsics.checkNotNullExpressionValue(customTextView3, "view.item_library_tv_des");
            this.descriptionView = customTextView3;
            CustomTextView customTextView4 = (CustomTextView) view.findViewById(ViewIds.item_library_tv_isbn);
            Intrinsics.checkNotNullExpressionValue(customTextView4, "view.item_library_tv_isbn");
            this.isbnView = customTextView4;
            ScalingImageView scalingImageView = (ScalingImageView) view.findViewById(ViewIds.item_library_imv_thumb);
            Intrinsics.checkNotNullExpressionValue(scalingImageView, "view.item_library_imv_thumb");
            this.thumbnailView = scalingImageView;
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    // The position is read at click time so it matches the current list even after
                    // items move. NO_POSITION means the row is being removed or is not yet laid
                    // out, and in that case the tap is dropped.
                    int position = LibraryViewHolder.this.getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    Object obj = LibraryAdapter.this.adapterItems.get(position);
                    Intrinsics.checkNotNullExpressionValue(obj, "adapterItems[adapterPosition]");
                    LibraryEntity libraryEntity = (LibraryEntity) obj;
                    RowActionListener rowActionListener = LibraryAdapter.this.listener;
                    if (rowActionListener != null) {
                        Intrinsics.checkNotNullExpressionValue(view, "it");
                        // Action code 0 is the only code this adapter sends.
                        rowActionListener.onRowAction(libraryEntity, view, 0);
                    }
                }
            });
        }
    }
}
