/*
 * Shows a list of InfoEntity documents in a RecyclerView, with one row per item holding a type
 * icon and a title. onCreateViewHolder builds each row from the item_child_document layout. The
 * holder looks up its views once, and onBindViewHolder fills them for a position. Tapping a row
 * passes that row's item, the tapped view and the code 0 to the RowActionListener, which is the
 * Context handed to the constructor, so that Context must implement RowActionListener.
 */
package app.childdocument;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.core.ViewIds;
import app.base.adapter.BaseRecyclerAdapter;
import app.recycler.RowActionListener;
import au.com.dortelio.entity.InfoEntity;
import au.com.dortelio.eu.R;
import au.com.dortelio.ui.view.CustomClickTextView;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import z.s.f;

public final class ChildDocumentAdapter extends BaseRecyclerAdapter {

    public ChildDocumentAdapter(@NotNull final Context ctx,
                                @Nullable final List<InfoEntity> adapterItems) {
        super();
        setContext(ctx);
        setItems(adapterItems);
        // The cast throws ClassCastException if the Context is not a RowActionListener; the row
        // click handler depends on this field being set.
        listener = (RowActionListener) ctx;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        @NotNull final View view = m.c.a.a.a
                .e0(parent, "parent", R.layout.item_child_document, parent, false);
        Intrinsics.checkNotNullExpressionValue(view, "view");
        return new DocumentHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int i) {

        Intrinsics.checkNotNullParameter(holder, "holder");

        DocumentHolder documentHolder = (DocumentHolder) holder;
        // Items are cast to InfoEntity, so the list passed in must hold only those.
        final InfoEntity ie = (InfoEntity) adapterItems.get(i);
        String url = ie.getMediaUrl();
        // A null media URL fails this check, so every item must carry one.
        Intrinsics.checkNotNull(url);
        ImageView imageView;
        int mediaType;
        // A URL that passes the check against ".pdf" gets the PDF icon, and every other URL gets
        // the image icon.
        if (f.c(url, ".pdf", false, 2)) {
            imageView = documentHolder.typeIcon;
            mediaType = R.drawable.ic_action_pdf;
        } else {
            imageView = documentHolder.typeIcon;
            mediaType = R.drawable.ic_type_image;
        }
        imageView.setImageResource(mediaType);

        documentHolder.titleView.setText(ie.getTitle());
    }

    public final class DocumentHolder extends RecyclerView.ViewHolder {
        public ImageView typeIcon;
        public TextView titleView;

        public DocumentHolder(@NotNull final View itemView) {
            super(itemView);
            Intrinsics.checkNotNullParameter(itemView, "itemView");

            // Views are resolved once when the holder is created, so binding only has to set their
            // content.
            @NotNull final ImageView imageView = (ImageView) itemView.findViewById(ViewIds.item_child_document_type);
            Intrinsics.checkNotNullExpressionValue(imageView, "itemView.item_child_document_type");

            typeIcon = imageView;

            @NotNull final TextView textView = (CustomClickTextView) itemView.findViewById(ViewIds.item_child_document_title);
            Intrinsics.checkNotNullExpressionValue(textView, "itemView.item_child_document_title");

            titleView = textView;

            @NotNull final LinearLayout linearLayout = (LinearLayout) itemView.findViewById(ViewIds.item_child_document);

            linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(@NotNull final View it) {
                    final RowActionListener rowListener = listener;
                    Intrinsics.checkNotNull(rowListener);

                    // The position is read when the click happens, so the item passed on matches
                    // the row's current place in the adapter.
                    rowListener.onRowAction(adapterItems.get(getAdapterPosition()), it, 0);
                }

            });
        }
    }

}
