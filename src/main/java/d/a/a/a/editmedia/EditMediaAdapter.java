/*
 * Backs a reorderable list of media picked for editing. Each MediaEntity with a thumbnail is shown
 * as a preview, and one with an empty thumbnail is the add slot. Binding attaches a
 * DragTouchListener to each preview, which asks the host's DragStartListener to start a drag.
 * onItemMove, from TouchAdapter, reorders adapterItems in place but leaves the add slot where it
 * is. The add and remove buttons go to EditMediaClickListener, which edits adapterItems through
 * the holder's getAdapter and rebuilds the list with getValidMedia. The host Context must
 * implement both RowActionListener and DragStartListener, because the constructor casts it to
 * each.
 */
package d.a.a.a.editmedia;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.core.ViewIds;
import app.base.adapter.BaseRecyclerAdapter;
import app.recycler.RowActionListener;
import app.client.core.ui.shared.touch.DragStartListener;
import app.client.core.ui.shared.touch.TouchAdapter;
import app.client.core.ui.shared.touch.TouchViewHolder;
import app.session.UiHelper;

import au.com.dortelio.entity.MediaEntity;
import au.com.dortelio.eu.R;
import au.com.dortelio.ui.view.CustomClickTextView;
import au.com.dortelio.ui.view.RectangleImageView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import z.s.f;

public final class EditMediaAdapter extends BaseRecyclerAdapter implements TouchAdapter {
    /**
     * This is the host Context cast to DragStartListener; DragTouchListener reads it to start a
     * drag for a pressed row.
     */
    public final DragStartListener touchCallback;

    /**
     * Holds one row's views; which of them are visible is decided per item in onBindViewHolder,
     * not here.
     */
    public final class EditMediaViewHolder extends RecyclerView.ViewHolder implements TouchViewHolder {
        public ImageView addView;
        public ImageView playView;
        public ImageView previewView;
        public ImageView removeView;
        public TextView nameView;

        /**
         * Looks up and keeps the five child views, then wires the add button to action 0 and the
         * remove button to action 1 of EditMediaClickListener. Each listener keeps this holder so
         * it can find the row's position and adapter when clicked.
         */
        public EditMediaViewHolder(View view) {
            super(view);
            Intrinsics.checkNotNullParameter(view, "itemView");
            RectangleImageView rectangleImageView = (RectangleImageView) view.findViewById(ViewIds.item_edit_media_imv_preview);
            Intrinsics.checkNotNullExpressionValue(rectangleImageView, "itemView.item_edit_media_imv_preview");
            this.previewView = rectangleImageView;
            rectangleImageView = (RectangleImageView) view.findViewById(ViewIds.item_edit_media_btn_add);
            Intrinsics.checkNotNullExpressionValue(rectangleImageView, "itemView.item_edit_media_btn_add");
            this.addView = rectangleImageView;
            ImageView imageView = (ImageView) view.findViewById(ViewIds.item_edit_media_btn_remove);
            Intrinsics.checkNotNullExpressionValue(imageView, "itemView.item_edit_media_btn_remove");
            this.removeView = imageView;
            imageView = (ImageView) view.findViewById(ViewIds.item_edit_media_play);
            Intrinsics.checkNotNullExpressionValue(imageView, "itemView.item_edit_media_play");
            this.playView = imageView;
            CustomClickTextView customClickTextView = (CustomClickTextView) view.findViewById(ViewIds.item_edit_media_tv_name);
            Intrinsics.checkNotNullExpressionValue(customClickTextView, "itemView.item_edit_media_tv_name");
            this.nameView = customClickTextView;
            ((RectangleImageView) view.findViewById(ViewIds.item_edit_media_btn_add)).setOnClickListener(new EditMediaClickListener(0, this));
            ((ImageView) view.findViewById(ViewIds.item_edit_media_btn_remove)).setOnClickListener(new EditMediaClickListener(1, this));
        }

        /**
         * Undoes onItemSelected by setting the preview's padding back to zero on every side.
         */
        @Override
        public void onItemClear() {
            this.previewView.setPadding(0, 0, 0, 0);
        }

        /**
         * Insets the preview on all four sides by the gallery_image_selected_padding dimension,
         * read from resources on each call, to mark the row as selected.
         */
        @Override
        public void onItemSelected() {
            int dimensionPixelSize = EditMediaAdapter.this.getContext().getResources().getDimensionPixelSize(R.dimen.gallery_image_selected_padding);
            this.previewView.setPadding(dimensionPixelSize, dimensionPixelSize, dimensionPixelSize, dimensionPixelSize);
        }

        /**
         * Gives listeners that only hold the holder, such as EditMediaClickListener, access to the
         * enclosing adapter and its item list.
         */
        final EditMediaAdapter getAdapter() {
            return EditMediaAdapter.this;
        }
    }

    /**
     * Both casts throw ClassCastException unless the Context implements RowActionListener and
     * DragStartListener.
     */
    public EditMediaAdapter(Context context) {
        super();
        Intrinsics.checkNotNullParameter(context, "ctx");
        setContext(context);
        this.rowActionListener = (RowActionListener) context;
        this.touchCallback = (DragStartListener) context;
    }

    /**
     * Moves the item at i to i2 only when both the target and the source have a non-empty
     * thumbnail; otherwise the list is left as it was. It returns true in every case.
     */
    @Override
    public boolean onItemMove(int i, int i2) {
        Object obj = this.adapterItems.get(i2);
        Intrinsics.checkNotNullExpressionValue(obj, "adapterItems[toPosition]");
        MediaEntity mediaEntity = (MediaEntity) obj;
        Object obj2 = this.adapterItems.get(i);
        Intrinsics.checkNotNullExpressionValue(obj2, "adapterItems[fromPosition]");
        boolean z = true;
        MediaEntity mediaEntity2 = (MediaEntity) obj2;
        CharSequence thumbnail = mediaEntity.getThumbnail();
        // Only items that hold media can be moved; the empty "add" slot stays in place
        if (!(thumbnail == null || thumbnail.length() == 0)) {
            CharSequence thumbnail2 = mediaEntity2.getThumbnail();
            if (thumbnail2 == null || thumbnail2.length() == 0) {
                z = false;
            }
            if (z) {
                List list = this.adapterItems;
                // Removing first and then inserting shifts the items in between by one. With [A,
                // B, C], moving 0 to 2 removes A, giving [B, C], then inserts it at 2, giving [B,
                // C, A].
                list.add(i2, list.remove(i));
                notifyItemMoved(i, i2);
            }
        }
        return true;
    }

    /**
     * Swipe dismissal does nothing; items leave the list only through the remove button.
     */
    @Override
    public void onItemDismiss(int i) {
    }

    /**
     * Every row uses the item_edit_media layout, whatever the view type.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        Intrinsics.checkNotNullParameter(viewGroup, "parent");
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_edit_media, viewGroup, false);
        Intrinsics.checkNotNullExpressionValue(view, "view");
        return new EditMediaViewHolder(view);
    }

    /**
     * Chooses the row's look from its item. An empty thumbnail shows only the add button.
     * Otherwise the preview and remove button show, the name comes from getData, and mediaType
     * picks the icon, play badge and scale type before the thumbnail loads.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        String t = "";
        EditMediaViewHolder editMediaViewHolder = (EditMediaViewHolder) viewHolder;
        Intrinsics.checkNotNullParameter(editMediaViewHolder, "holder");
        Object obj = this.adapterItems.get(i);
        Intrinsics.checkNotNullExpressionValue(obj, "adapterItems[position]");
        MediaEntity mediaEntity = (MediaEntity) obj;
        CharSequence thumbnail = mediaEntity.getThumbnail();
        // A value of 1 marks the add slot, an item whose thumbnail is null or empty.
        int i3 = thumbnail == null || thumbnail.length() == 0 ? 1 : 0;
        if (i3 != 0) {
            editMediaViewHolder.addView.setVisibility(View.VISIBLE);
            editMediaViewHolder.removeView.setVisibility(View.GONE);
            editMediaViewHolder.previewView.setVisibility(View.GONE);
            editMediaViewHolder.playView.setVisibility(View.GONE);
            editMediaViewHolder.nameView.setVisibility(View.GONE);
        } else {
            // A new listener is set on every bind and replaces any left on a recycled holder, so a
            // drag always refers to this holder.
            editMediaViewHolder.previewView.setOnTouchListener(new DragTouchListener(this, editMediaViewHolder));
            CharSequence data = mediaEntity.getData();
            int i4 = (data == null || data.length() == 0) ? 1 : 0;
            if (i4 == 0) {
                // Show the file name, the part of the path after the "/"
                String data2 = mediaEntity.getData();
                Intrinsics.checkNotNull(data2);
                // Adding one skips the separator itself, so the name starts just past it. t stays
                // empty when getData is null or empty, and that later hides the name for pdf and
                // audio.
                i4 = f.o(data2, "/", 0, false, 6) + 1;
                data2 = mediaEntity.getData();
                Intrinsics.checkNotNull(data2);
                t = data2.substring(i4);
                Intrinsics.checkNotNullExpressionValue(t, "(this as java.lang.String).substring(startIndex)");
                editMediaViewHolder.nameView.setText(t);
            }
            editMediaViewHolder.addView.setVisibility(View.GONE);
            editMediaViewHolder.removeView.setVisibility(View.VISIBLE);
            editMediaViewHolder.previewView.setVisibility(View.VISIBLE);
            TextView textView;
            // pdf and audio return early with a fixed icon and never reach the thumbnail loading
            // below. image, video, any other type and a null mediaType all fall through to it.
            String mediaType = mediaEntity.getMediaType();
            if (mediaType != null) {
                switch (mediaType) {
                    case "pdf":
                        editMediaViewHolder.playView.setVisibility(View.GONE);
                        editMediaViewHolder.previewView.setImageResource(R.drawable.ic_media_pdf);
                        editMediaViewHolder.nameView.setVisibility(View.VISIBLE);
                        // CENTER keeps the icon at its own size instead of cropping it the way
                        // thumbnails are cropped.
                        editMediaViewHolder.previewView.setScaleType(ImageView.ScaleType.CENTER);
                        textView = editMediaViewHolder.nameView;
                        // This call overrides the VISIBLE set a few lines above, so the name shows
                        // only when a file name was found.
                        textView.setVisibility(t.length() == 0 ? View.GONE : View.VISIBLE);
                        return;
                    case "audio":
                        editMediaViewHolder.playView.setVisibility(View.GONE);
                        editMediaViewHolder.previewView.setImageResource(R.drawable.ic_media_mp3);
                        editMediaViewHolder.nameView.setVisibility(View.VISIBLE);
                        editMediaViewHolder.previewView.setScaleType(ImageView.ScaleType.CENTER);
                        textView = editMediaViewHolder.nameView;
                        textView.setVisibility(t.length() == 0 ? View.GONE : View.VISIBLE);
                        return;
                    case "image":
                        editMediaViewHolder.playView.setVisibility(View.GONE);
                        editMediaViewHolder.nameView.setVisibility(View.GONE);
                        editMediaViewHolder.previewView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        break;
                    case "video":
                        // Only video shows the play badge over its thumbnail.
                        editMediaViewHolder.playView.setVisibility(View.VISIBLE);
                        editMediaViewHolder.nameView.setVisibility(View.GONE);
                        editMediaViewHolder.previewView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        break;
                    default:
                        break;
                }
            }
            // With no uploaded URL, the thumbnail is loaded from the entity itself. Once uploaded,
            // the thumbnail string is loaded as an image with a placeholder; it must then be
            // non-null, or checkNotNull throws.
            String uploadedUrl = mediaEntity.getUploadedUrl();
            if (uploadedUrl == null || uploadedUrl.length() == 0) {
                UiHelper.INSTANCE.loadMediaThumbnail(getContext(), editMediaViewHolder.previewView, mediaEntity, false, true);
                return;
            }
            UiHelper instance = UiHelper.INSTANCE;
            Context context = getContext();
            ImageView imageView = editMediaViewHolder.previewView;
            t = mediaEntity.getThumbnail();
            Intrinsics.checkNotNull(t);
            instance.loadImageWithPlaceholder(context, imageView, t, 1);
        }
    }

    /**
     * Returns a new list of the items whose thumbnail is non-empty, in list order, so every add
     * slot is dropped; for [A, add] it returns [A]. If adapterItems is null, the result is empty.
     */
    public final ArrayList<MediaEntity> getValidMedia() {
        ArrayList<MediaEntity> arrayList = new ArrayList<>();
        if (this.adapterItems != null) {
            Iterator it = this.adapterItems.iterator();
            while (it.hasNext()) {
                MediaEntity mediaEntity = (MediaEntity) it.next();
                CharSequence thumbnail = mediaEntity.getThumbnail();
                boolean z = true;
                if (thumbnail == null || thumbnail.length() == 0) {
                    z = false;
                }
                if (z) {
                    arrayList.add(mediaEntity);
                }
            }
        }
        return arrayList;
    }

    /**
     * Replaces all items and redraws every row; the caller decides whether the new list contains
     * an add slot.
     */
    public final void replaceMedia(List<MediaEntity> list) {
        setItems(list);
        notifyDataSetChanged();
    }
}
