/*
 * Binds a grid of media entities to collage rows, each showing a thumbnail, a play marker for
 * videos and a checkbox tied to the entity's checked flag. The checkbox writes its state back into
 * the entity, so the entities themselves hold the selection that getCheckedEntities and
 * clearSelection read. Thumbnail taps and checkbox changes both go to the single
 * RowActionListener. A video tap passes the entity, while an image tap or a checkbox change passes
 * the comma-joined URL string from getSelectedUrls.
 */
package app.collage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.base.adapter.BaseRecyclerAdapter;
import app.core.ViewIds;
import app.recycler.RowActionListener;
import app.session.UiHelper;
import au.com.dortelio.entity.MediaEntity;
import au.com.dortelio.eu.R;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.Intrinsics;

public final class MediaCollageAdapter extends BaseRecyclerAdapter<MediaEntity, RecyclerView.ViewHolder> {

    /**
     * The listener is stored as given, but both click handlers pass it to checkNotNull, so a null
     * listener throws on the first tap or checkbox change.
     */
    public MediaCollageAdapter(@NotNull Context ctx, RowActionListener listener, @Nullable List<MediaEntity> items) {
        setContext(ctx);
        setItems(items);
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        CollageViewHolder collageViewHolder = (CollageViewHolder) holder;

        MediaEntity item = adapterItems.get(position);
        String mediaUrl;
        // Videos show the play marker and load their thumbnail from the result of z.s.f.t on the
        // media URL with "mp4" and "jpg", while images load from the media URL itself. INVISIBLE
        // rather than GONE keeps the marker's space in the row.
        if (item.isVideo()) {
            collageViewHolder.playButton.setVisibility(View.VISIBLE);
            mediaUrl = item.getMediaUrl();
            // An entity without a media URL throws here while binding.
            Intrinsics.checkNotNull(mediaUrl);
            mediaUrl = z.s.f.t(mediaUrl, "mp4", "jpg", false, 4);
        } else {
            collageViewHolder.playButton.setVisibility(View.INVISIBLE);
            mediaUrl = item.getMediaUrl();
            Intrinsics.checkNotNull(mediaUrl);
        }
        // setChecked runs the holder's checked-change listener when the state actually changes, so
        // binding a recycled row can report a change.
        collageViewHolder.checkBox.setChecked(item.isChecked());
        UiHelper.INSTANCE.loadImageWithPlaceholder(getContext(), collageViewHolder.thumb, mediaUrl, 2);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_collage, parent, false);
        return new CollageViewHolder(view);
    }

    /**
     * Unchecks every entity and rebinds all rows so the checkboxes show the cleared state.
     */
    public final void clearSelection() {
        for (MediaEntity item : adapterItems) {
            item.setChecked(false);
        }
        notifyDataSetChanged();
    }

    /**
     * Joins the media URL of every item, checked or not, with commas; the divider starts empty so
     * none leads, e.g. URLs a, b, c give "a,b,c". A null list gives "", and so does an empty one.
     */
    public final String getSelectedUrls() {
        if (adapterItems == null) {
            return "";
        }
        StringBuilder urls = new StringBuilder();
        String divider = "";
        for (MediaEntity entity : adapterItems) {
            urls.append(divider).append(entity.getMediaUrl());
            divider = ",";
        }
        return urls.toString();
    }

    @NotNull
    public final ArrayList<MediaEntity> getCheckedEntities() {
        ArrayList<MediaEntity> uploadList = new ArrayList<>();
        for (MediaEntity entity : adapterItems) {
            if (entity.isChecked()) {
                uploadList.add(entity);
            }
        }
        return uploadList;
    }

    @Override
    public int getItemCount() {
        getSelectedUrls();
        return super.getItemCount();
    }

    public final class CollageViewHolder extends RecyclerView.ViewHolder {

        public final ImageView thumb;

        public final ImageView playButton;

        public final CheckBox checkBox;

        public CollageViewHolder(@NotNull View view) {
            super(view);
            // ---------------------[ View find ]---------------------------------------
            ImageView thumb = view.findViewById(ViewIds.item_collage_imv_thumb);
            Intrinsics.checkNotNullExpressionValue(thumb, "view.item_collage_imv_thumb");
            this.thumb = thumb;
            ImageView playButton = view.findViewById(ViewIds.item_collage_btn_play);
            Intrinsics.checkNotNullExpressionValue(playButton, "view.item_collage_btn_play");
            this.playButton = playButton;
            CheckBox checkBox = view.findViewById(ViewIds.item_collage_cb);
            Intrinsics.checkNotNullExpressionValue(checkBox, "view.item_collage_cb");
            this.checkBox = checkBox;

            // ---------------------[ Event ]---------------------------------------
            view.findViewById(ViewIds.item_collage_imv_thumb).setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    // getAdapterPosition is read at tap time, so the entity matches the row's
                    // current position rather than the one it was bound at.
                    MediaEntity item = adapterItems.get(getAdapterPosition());
                    if (item.isVideo()) {
                        RowActionListener rowActionListener = listener;
                        Intrinsics.checkNotNull(rowActionListener);
                        rowActionListener.onRowAction(item, view, getAdapterPosition());
                    } else {
                        RowActionListener rowActionListener2 = listener;
                        Intrinsics.checkNotNull(rowActionListener2);
                        rowActionListener2.onRowAction(getSelectedUrls(), view, getAdapterPosition());
                    }
                }
            });
            ((CheckBox) view.findViewById(ViewIds.item_collage_cb)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public final void onCheckedChanged(CompoundButton checkbox, boolean isChecked) {
                    MediaEntity item = adapterItems.get(getAdapterPosition());
                    item.setChecked(isChecked);
                    RowActionListener rowActionListener = listener;
                    Intrinsics.checkNotNull(rowActionListener);
                    rowActionListener.onRowAction(getSelectedUrls(), checkbox, getAdapterPosition());
                }
            });
        }
    }
}
