/*
 * Shows gallery media entities in a RecyclerView grid. Each row is drawn by media type, with a
 * readable size, a check box and padding that marks selection. The selected flag on each entity in
 * adapterItems is the shared state. Binding reads that flag and may clear it when too many items
 * are selected, the thumbnail click handler in the view holder changes it, and getSelectedMedia
 * collects it. The multiSelect flag picks between two click behaviours: one clears the first
 * selected item before selecting, the other enforces the 10 or 20 item limit.
 */
package app.camera.gallery;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.base.adapter.BaseRecyclerAdapter;
import app.core.ViewIds;
import app.session.Prefs;
import app.session.UiHelper;

import au.com.dortelio.entity.MediaEntity;
import au.com.dortelio.eu.R;
import au.com.dortelio.ui.view.RectangleImageView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class GalleryAdapter extends BaseRecyclerAdapter<MediaEntity, RecyclerView.ViewHolder> {

    /**
     * Set at construction; decides which branch the thumbnail click handler takes.
     */
    public final boolean multiSelect;

    public GalleryAdapter(@NotNull Context ctx, boolean multiSelect) {
        setContext(ctx);

        this.multiSelect = multiSelect;
    }

    @Override
    public long getItemId(int position) {
        // The date read from the date_added column by MediaLoadTask serves as the row id.
        return adapterItems.get(position).getDate();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gallery, parent, false);
        return new GalleryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NotNull RecyclerView.ViewHolder viewHolder, int position) {
        GalleryViewHolder holder = (GalleryViewHolder) viewHolder;
        int gallery_limit;
        MediaEntity media = adapterItems.get(position);
        String fileName;
        // Keeps everything after the first '/', so "/storage/emulated/0/a.pdf" becomes
        // "storage/emulated/0/a.pdf"; a path with no '/' gives indexOf -1 and is kept whole.
        if (media.getData() == null || media.getData().isEmpty()) {
            fileName = "";
        } else {
            fileName = media.getData().substring(media.getData().indexOf("/") + 1);
        }
        // Types other than the four below, and null, change none of the play button, thumbnail or
        // name views here.
        if (media.getMediaType() != null) {
            switch (media.getMediaType()) {
                case "pdf":
                    holder.playButton.setVisibility(View.GONE);
                    holder.thumbnail.setImageResource(R.drawable.ic_media_pdf);
                    holder.thumbnail.setScaleType(ImageView.ScaleType.CENTER);
                    holder.nameView.setVisibility(fileName.isEmpty() ? View.GONE : View.VISIBLE);
                    break;

                case "audio":
                    holder.playButton.setVisibility(View.GONE);
                    holder.thumbnail.setImageResource(R.drawable.ic_media_mp3);
                    holder.thumbnail.setScaleType(ImageView.ScaleType.CENTER);
                    holder.nameView.setVisibility(fileName.isEmpty() ? View.GONE : View.VISIBLE);
                    break;

                case "image":
                    holder.thumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    holder.playButton.setVisibility(View.GONE);
                    UiHelper.INSTANCE.loadMediaThumbnail(getContext(), holder.thumbnail, media, false, true);
                    holder.nameView.setVisibility(View.GONE);
                    break;

                case "video":
                    holder.playButton.setVisibility(View.VISIBLE);
                    holder.thumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    UiHelper.INSTANCE.loadMediaThumbnail(getContext(), holder.thumbnail, media, false, true);
                    holder.nameView.setVisibility(View.GONE);
                    break;
            }
        }
        // The count covers all items before this one is touched. With limit 10 and 11 selected,
        // binding any row clears its own flag; at exactly 10 nothing changes, since the test is
        // strictly greater.
        int selectedCount = getSelectedMedia().size();
        // The selection limit is 20 when the gallery feature flag is set, otherwise 10
        gallery_limit = Prefs.INSTANCE.getBoolean("PREF_CONFIG_FEATURE_GALLERY_20", false) ? 20 : 10;
        if(selectedCount > gallery_limit){
            media.setSelected(false);
        }
        // Shows up to two decimals and drops trailing zeros. 1536 bytes is over 1024 but not over
        // 1048576, so it shows "1.5 KB"; exactly 1048576 fails the strict MB test and shows "1024
        // KB".
        DecimalFormat df = new DecimalFormat("#.##");

        double mediaSize = media.getSize();
        String strLength;
        if (mediaSize > (1024 * 1024)) {
            strLength = df.format(mediaSize / (1024 * 1024)).toString() + " MB";
        } else if (mediaSize > 1024) {
            strLength = df.format(mediaSize / 1024).toString() + " KB";
        } else {
            strLength = df.format(mediaSize).toString() + " B";
        }
        holder.sizeView.setText(strLength);

        holder.nameView.setText(fileName);
        // Check box and padding are set on every bind, since recycled holders keep the previous
        // item's state.
        holder.checkBox.setChecked(media.isSelected());
        updateSelectionPadding(media, holder.thumbnail);
    }

    /**
     * Pads all four sides by the gallery_image_selected_padding dimension for selected media and
     * removes padding otherwise. Both bind and the single-list click path call it, so the
     * thumbnail stays in step with the flag.
     */
    public final void updateSelectionPadding(MediaEntity media, ImageView imageView) {
        int padding = getContext().getResources().getDimensionPixelSize(R.dimen.gallery_image_selected_padding);
        if (media.isSelected()) {
            imageView.setPadding(padding, padding, padding, padding);
        } else {
            imageView.setPadding(0, 0, 0, 0);
        }
    }

    /**
     * Holds the row's views, looked up once per inflated layout, and owns the click handling that
     * changes selection.
     */
    public final class GalleryViewHolder extends RecyclerView.ViewHolder {

        public ImageView playButton;

        public ImageView thumbnail;

        public CheckBox checkBox;

        public TextView nameView, sizeView;

        public GalleryViewHolder(@NonNull View itemView) {
            super(itemView);
            playButton = itemView.findViewById(ViewIds.item_gallery_btn_play);
            thumbnail = itemView.findViewById(ViewIds.item_gallery_imv_thumb);
            checkBox = itemView.findViewById(ViewIds.item_gallery_cb);
            nameView = itemView.findViewById(ViewIds.item_gallery_tv_name);
            sizeView = itemView.findViewById(ViewIds.item_gallery_tv_size);
            sizeView.setVisibility(View.VISIBLE);
            ((RectangleImageView) itemView.findViewById(ViewIds.item_gallery_imv_thumb)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MediaEntity media = adapterItems.get(getAdapterPosition());
                    checkBox.setChecked(!checkBox.isChecked());

                    if (multiSelect) {
                        if (checkBox.isChecked()) {
                            // Clear the first previously selected item
                            int position = 0;
                            // Runs before this item is flagged, so it finds the earliest item
                            // already selected and redraws it; the index passed to
                            // notifyItemChanged comes from counting through adapterItems.
                            for (MediaEntity item : adapterItems) {
                                if (item.isSelected()) {
                                    item.setSelected(false);
                                    notifyItemChanged(position);
                                    break;
                                }
                                position++;
                            }
                        }

                        // notifyItemChanged rebinds the row, which refreshes its check box and
                        // padding through onBindViewHolder.
                        media.setSelected(checkBox.isChecked());
                        notifyItemChanged(getAdapterPosition());
                    } else {
                        // Counted before this item's flag changes. With limit 10 and 10 already
                        // selected, a tap that would check an eleventh is undone and returns.
                        // Unchecking always gets through because the check box is then false.
                        int selectedCount = getSelectedMedia().size();
                        int gallery_limit = Prefs.INSTANCE.getBoolean("PREF_CONFIG_FEATURE_GALLERY_20", false) ? 20 : 10;
                        if (selectedCount >= gallery_limit
                                && checkBox.isChecked()) {
                            checkBox.setChecked(false);
                            return;
                        }
                        media.setSelected(checkBox.isChecked());
                        // No notify happens here, so the padding is updated directly on this
                        // holder.
                        updateSelectionPadding(media, thumbnail);
                    }
                }
            });
        }
    }

    /**
     * Builds a new list on each call by scanning all adapter items, in adapter order; bind calls
     * it once per row.
     */
    public final List<MediaEntity> getSelectedMedia() {
        List<MediaEntity> selectedMedia = new ArrayList<>();

        for (final MediaEntity media : adapterItems) {
            if (media.isSelected()) {
                selectedMedia.add(media);
            }
        }

        return selectedMedia;
    }

}
