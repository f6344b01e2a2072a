/*
 * Shows the media attached to one private note as a row of thumbnails, one item for each entry
 * taken from the note's media URL string. Binding asks UiHelper for each entry's media type, shows
 * a play button for video, and loads a preview image. Tapping a thumbnail opens PreviewActivity
 * with the whole media string and the tapped position, marked as not local.
 */
package d.a.a.a.r1.report;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.core.ViewIds;
import app.base.adapter.BaseRecyclerAdapter;
import app.session.UiHelper;

import au.com.dortelio.eu.R;
import au.com.dortelio.ui.preview.PreviewActivity;
import au.com.dortelio.ui.view.RectangleImageView;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;
import z.s.f;

public final class NoteMediaAdapter extends BaseRecyclerAdapter {
    /**
     * The full, unsplit media string, kept so that a tap can hand every entry to the preview
     * rather than just one.
     */
    public final String mediaUrl;

    public NoteMediaAdapter(Context context, String str) {
        Intrinsics.checkNotNullParameter(context, "ctx");
        Intrinsics.checkNotNullParameter(str, "mediaUrl");
        this.mediaUrl = str;
        setContext(context);
        // The media URL holds a comma-separated list of items
        setItems(new ArrayList<>(f.w(str, new String[]{","}, false, 0, 6)));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        Intrinsics.checkNotNullParameter(viewGroup, "parent");
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_note_media, viewGroup, false);
        Intrinsics.checkNotNullExpressionValue(view, "view");
        return new NoteMediaViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        NoteMediaViewHolder noteMediaViewHolder = (NoteMediaViewHolder) viewHolder;
        Intrinsics.checkNotNullParameter(noteMediaViewHolder, "holder");
        Object obj = this.adapterItems.get(i);
        Intrinsics.checkNotNullExpressionValue(obj, "adapterItems[position]");
        String str = (String) obj;
        String mediaType = UiHelper.INSTANCE.getMediaType(str);
        // Only the type video takes this branch; every other type hides the play button.
        if (mediaType.hashCode() == 112202875 && mediaType.equals("video")) {
            noteMediaViewHolder.playButton.setVisibility(View.VISIBLE);
            // Swap the video extension for .jpg on these hosts; other videos get no preview image
            if (f.b(str, "res.cloudinary.com", false, 2) || f.b(str, "cdn.example", false, 2)) {
                str = f.t(f.t(str, ".mp4", ".jpg", false, 4), ".3gp", ".jpg", false, 4);
            } else {
                // For video on any other host, the image is requested with an empty string instead
                // of the entry.
                str = "";
            }
        } else {
            noteMediaViewHolder.playButton.setVisibility(View.GONE);
        }
        UiHelper.INSTANCE.loadImageResized(getContext(), noteMediaViewHolder.thumbView, str, 0, 1);
    }

    public final class NoteMediaViewHolder extends RecyclerView.ViewHolder {
        public final ImageView thumbView;
        public final ImageView playButton;

        /**
         * Finds the thumbnail and play views and sets the thumbnail's tap handler once per holder.
         * The handler reads the position at tap time, so it follows the row after rebinding.
         */
        public NoteMediaViewHolder(View view) {
            super(view);
            Intrinsics.checkNotNullParameter(view, "view");
            RectangleImageView rectangleImageView = (RectangleImageView) view.findViewById(ViewIds.item_note_media_imv_thumb);
            Intrinsics.checkNotNullExpressionValue(rectangleImageView, "view.item_note_media_imv_thumb");
            this.thumbView = rectangleImageView;
            ImageView imageView = (ImageView) view.findViewById(ViewIds.item_note_media_btn_play);
            Intrinsics.checkNotNullExpressionValue(imageView, "view.item_note_media_btn_play");
            this.playButton = imageView;
            rectangleImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    Context context = NoteMediaAdapter.this.getContext();
                    String media = NoteMediaViewHolder.this.getAdapter().mediaUrl;
                    int position = NoteMediaViewHolder.this.getAdapterPosition();
                    Intrinsics.checkNotNullParameter(context, "ctx");
                    // The preview receives the full media string with the tapped index rather than
                    // the single entry, and is told the media is not local.
                    Intent intent = new Intent(context, PreviewActivity.class);
                    intent.putExtra("intent_preview_media", media);
                    intent.putExtra("intent_preview_is_local", false);
                    intent.putExtra("intent_preview_media_post", position);
                    context.startActivity(intent);
                }
            });
        }

        final NoteMediaAdapter getAdapter() {
            return NoteMediaAdapter.this;
        }
    }
}
