/*
 * Shows a single RecyclerView list that mixes two row kinds in one layout. ChildDetailEntity rows
 * show only the child's name, while ReportEntity rows show the note text and a "By staff at time"
 * line. onBindViewHolder picks the kind with instanceof and switches the visibility of the three
 * text views to match.
 */
package app.attendance2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.base.adapter.BaseRecyclerAdapter;
import app.core.ViewIds;

import au.com.dortelio.entity.BaseEntity;
import au.com.dortelio.entity.ChildDetailEntity;
import au.com.dortelio.entity.ReportEntity;
import au.com.dortelio.entity.UserEntity;
import au.com.dortelio.eu.R;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class NotesAdapter extends BaseRecyclerAdapter {
    /**
     * No context is stored, so onCreateViewHolder takes its inflater from the parent view instead.
     */
    public NotesAdapter(List<? extends BaseEntity> noteList) {
        super();
        this.setItems(noteList);
    }

    public final class NotesViewHolder extends RecyclerView.ViewHolder {
        public final TextView nameText;
        public final TextView noteText;
        public final TextView staffText;

        public NotesViewHolder(View view) {
            super(view);
            Intrinsics.checkNotNullParameter(view, "view");

            TextView child_notes_name = view.findViewById(ViewIds.item_dialog_child_notes_tv_name);
            Intrinsics.checkNotNullExpressionValue(child_notes_name, "view.item_dialog_child_notes_tv_name");
            nameText = child_notes_name;

            TextView child_notes_notes = view.findViewById(ViewIds.item_dialog_child_notes_tv_note);
            Intrinsics.checkNotNullExpressionValue(child_notes_notes, "view.item_dialog_child_notes_tv_note");
            noteText = child_notes_notes;

            TextView child_notes_staff = view.findViewById(ViewIds.item_dialog_child_notes_tv_staff);
            Intrinsics.checkNotNullExpressionValue(child_notes_staff, "view.item_dialog_child_notes_tv_staff");
            staffText = child_notes_staff;


        }
    }




    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        // The parent's context is used because this adapter never calls setContext.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dialog_child_notes, parent, false);
        Intrinsics.checkNotNullExpressionValue(view, "view");
        return new NotesViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        NotesViewHolder viewHolder = (NotesViewHolder) holder;
        Intrinsics.checkNotNullParameter(viewHolder, "holder");
        Object raw = adapterItems.get(position);
        Intrinsics.checkNotNullExpressionValue(raw, "adapterItems[position]");
        BaseEntity entity = (BaseEntity) raw;
        TextView targetText;
        String note;
        // Any item that is not a ChildDetailEntity is cast to ReportEntity, so the list may hold
        // only these two types.
        if (entity instanceof ChildDetailEntity) {
            // Visibility is set in both branches because a recycled holder may last have shown the
            // other row kind.
            viewHolder.noteText.setVisibility(View.GONE);
            viewHolder.staffText.setVisibility(View.GONE);
            viewHolder.nameText.setVisibility(View.VISIBLE);
            targetText = viewHolder.nameText;
            UserEntity child = ((ChildDetailEntity) entity).getChild();
            // A ChildDetailEntity without a child throws here instead of showing an empty name.
            Intrinsics.checkNotNull(child);
            note = child.getName();
        } else {
            ReportEntity notes = (ReportEntity) entity;
            viewHolder.noteText.setVisibility(View.VISIBLE);
            viewHolder.staffText.setVisibility(View.VISIBLE);
            viewHolder.nameText.setVisibility(View.GONE);
            // The time is formatted as hours and minutes, e.g. staff X with a note added at 09:05
            // gives "By X at 09:05".
            viewHolder.staffText.setText(String.format("By %s at %s", notes.getStaff(), (notes.getDateAdded() == null) ?
                    null : notes.getDateAdded().getDateString("HH:mm")));
            targetText = viewHolder.noteText;
            note = notes.getNotes();
        }
        // The shared targetText/note pair lets both branches end in one setText call.
        targetText.setText(note);

    }
}
