/*
 * Binds a list of media entries to rows with one image each and forwards taps to a row listener
 * along with the tapped position. URLs ending in ".pdf" are loaded with ".png" in their place, so
 * a document is shown through an image at the matching address. Context and items are handed to
 * BaseRecyclerAdapter through its setters, and the holder reads the listener from the adapter each
 * time a tap arrives.
 */
package app.qip;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import au.com.dortelio.entity.MediaEntity;
import au.com.dortelio.eu.R;
import au.com.dortelio.ui.view.RectangleImageView;

import app.base.adapter.BaseRecyclerAdapter;
import app.core.ViewIds;
import app.recycler.RowActionListener;
import app.session.UiHelper;

import java.util.List;
import java.util.Objects;

public final class QipMediaAdapter extends BaseRecyclerAdapter<MediaEntity, QipMediaAdapter.MediaViewHolder> {

    public QipMediaAdapter(Context ctx, List<MediaEntity> items,
                           RowActionListener onItemClick) {
        setContext(ctx);
        setItems(items);
        // The listener may be null; taps are then ignored by the check in the holder.
        this.rowActionListener = onItemClick;
    }

    @Override
    public MediaViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MediaViewHolder(LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.item_qip_aq_media, parent, false));
    }

    @Override
    public void onBindViewHolder(MediaViewHolder holder, int position) {
        MediaEntity media = adapterItems.get(position);
        String url = media.getMediaUrl();
        // A media entry with a null URL throws here.
        if (Objects.requireNonNull(url).endsWith(".pdf")) {
            // replace swaps every ".pdf", not just the suffix: "docs/plan.pdf" becomes
            // "docs/plan.png", and "a.pdf.pdf" becomes "a.png.png".
            url = url.replace(".pdf", ".png");
        }
        UiHelper.INSTANCE.loadImageWithPlaceholder(getContext(), holder.imageView, url, 1);
    }

    public final class MediaViewHolder extends RecyclerView.ViewHolder {

        public ImageView imageView;

        public MediaViewHolder(View itemView) {
            super(itemView);
            // The cast requires the view at this id in item_qip_aq_media to be a
            // RectangleImageView.
            imageView = (RectangleImageView) itemView.findViewById(ViewIds.item_qip_media_imv);

            itemView.findViewById(ViewIds.item_qip_media_imv).setOnClickListener(view -> {
                if (rowActionListener != null) {
                    // No item is passed, only the view and position; getAdapterPosition returns
                    // RecyclerView.NO_POSITION if the row is no longer bound.
                    rowActionListener.onRowAction(null, view, getAdapterPosition());
                }
            });
        }
    }
}
