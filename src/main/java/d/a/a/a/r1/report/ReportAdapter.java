/*
 * Lists private notes, each row showing the staff name, the date added, the note text and, when
 * there is media, a horizontal strip of it. Items are the ReportEntity objects given at
 * construction. Binding fills the text views; for a non-empty media URL, it gives the row's inner
 * RecyclerView a new NoteMediaAdapter built from that string.
 */
package d.a.a.a.r1.report;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.core.ViewIds;
import app.base.adapter.BaseRecyclerAdapter;

import au.com.dortelio.entity.BaseEntity;
import au.com.dortelio.entity.ReportEntity;
import au.com.dortelio.eu.R;
import au.com.dortelio.ui.view.CustomClickTextView;
import au.com.dortelio.ui.view.LinearLayoutManagerWrapper;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class ReportAdapter extends BaseRecyclerAdapter {
    /**
     * Uses the given list as the items; a null list makes checkNotNullParameter throw.
     */
    public ReportAdapter(Context context, List<ReportEntity> list) {
        Intrinsics.checkNotNullParameter(context, "ctx");
        Intrinsics.checkNotNullParameter(list, "notes");
        setContext(context);
        setItems(list);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        Intrinsics.checkNotNullParameter(viewGroup, "parent");
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_private_note, viewGroup, false);
        Intrinsics.checkNotNullExpressionValue(view, "view");
        return new ReportViewHolder(view);
    }

    /**
     * Every item needs a non-null dateAdded, or checkNotNull throws. The date is shown with the
     * pattern yyyy-MM-dd.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        RecyclerView mediaList;
        ReportViewHolder reportViewHolder = (ReportViewHolder) viewHolder;
        Intrinsics.checkNotNullParameter(reportViewHolder, "holder");
        Object obj = this.adapterItems.get(i);
        Intrinsics.checkNotNullExpressionValue(obj, "adapterItems[position]");
        ReportEntity reportEntity = (ReportEntity) obj;
        reportViewHolder.staffView.setText(reportEntity.getStaff());
        TextView dateView = reportViewHolder.dateView;
        BaseEntity.DateEntity dateAdded = reportEntity.getDateAdded();
        Intrinsics.checkNotNull(dateAdded);
        dateView.setText(dateAdded.getDateString("yyyy-MM-dd"));
        reportViewHolder.notesView.setText(reportEntity.getNotes());
        CharSequence mediaUrl = reportEntity.getMediaUrl();
        // A null or empty media URL hides the strip and returns early, which leaves any adapter
        // from a recycled row attached but hidden. Otherwise a new NoteMediaAdapter replaces the
        // old one on every bind.
        int i3 = mediaUrl == null || mediaUrl.length() == 0 ? 1 : 0;
        mediaList = reportViewHolder.mediaList;
        if (i3 != 0) {
            mediaList.setVisibility(View.GONE);
            return;
        }
        mediaList.setVisibility(View.VISIBLE);
        mediaList.setAdapter(new NoteMediaAdapter(getContext(), reportEntity.getMediaUrl()));
    }

    public final class ReportViewHolder extends RecyclerView.ViewHolder {
        public final TextView dateView;
        public final RecyclerView mediaList;
        public final TextView notesView;
        public final TextView staffView;

        /**
         * Finds the four views once per holder and sets up the media strip here rather than on
         * bind, so recycled rows keep the same layout manager.
         */
        public ReportViewHolder(View view) {
            super(view);
            Intrinsics.checkNotNullParameter(view, "view");
            CustomClickTextView customClickTextView = (CustomClickTextView) view.findViewById(ViewIds.item_private_note_tv_staff);
            Intrinsics.checkNotNullExpressionValue(customClickTextView, "view.item_private_note_tv_staff");
            this.staffView = customClickTextView;
            customClickTextView = (CustomClickTextView) view.findViewById(ViewIds.item_private_note_tv_date);
            Intrinsics.checkNotNullExpressionValue(customClickTextView, "view.item_private_note_tv_date");
            this.dateView = customClickTextView;
            customClickTextView = (CustomClickTextView) view.findViewById(ViewIds.item_private_note_tv_note);
            Intrinsics.checkNotNullExpressionValue(customClickTextView, "view.item_private_note_tv_note");
            this.notesView = customClickTextView;
            RecyclerView recyclerView = (RecyclerView) view.findViewById(ViewIds.item_private_note_rv_media);
            Intrinsics.checkNotNullExpressionValue(recyclerView, "view.item_private_note_rv_media");
            this.mediaList = recyclerView;
            Context context = ReportAdapter.this.getContext();
            Intrinsics.checkNotNullParameter(context, "ctx");
            // Horizontal list of the note's media
            LinearLayoutManagerWrapper linearLayoutManagerWrapper = new LinearLayoutManagerWrapper(context, 0, false);
            // setHasFixedSize tells the strip that its own size does not depend on its adapter's
            // contents.
            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(linearLayoutManagerWrapper);
        }
    }
}
