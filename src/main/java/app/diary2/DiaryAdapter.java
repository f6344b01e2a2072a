/*
 * Lists diary curriculum entries in one of two modes chosen at construction. In selection mode,
 * each row shows its room on a second line, a checkbox that a tap toggles, and no staff avatars,
 * progress or post link. Otherwise, taps on the row or its post link go to the
 * `RowActionListener`, which is the context itself. In that mode, entries without a custom value
 * can show a completion bar.
 */
package app.diary2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import au.com.dortelio.entity.DiaryEntity;
import au.com.dortelio.eu.R;

import app.core.ViewIds;
import app.base.adapter.BaseRecyclerAdapter;
import app.session.UiHelper;
import app.recycler.RowActionListener;

import java.util.List;

public final class DiaryAdapter extends BaseRecyclerAdapter {

    /**
     * Selection mode: taps toggle `isChecked` instead of reporting to the listener, and progress
     * and the post link are hidden.
     */
    public final boolean showCheckBoxes;
    /**
     * Needed for progress to show, but not enough on its own; see the check in `onBindViewHolder`.
     */
    public final boolean showProgress;
    public final boolean readOnly;
    /**
     * Built once from the constructor context and reused for row layouts and avatar views.
     */
    public final LayoutInflater inflater;

    public DiaryAdapter(
            Context ctx, List<DiaryEntity> items,
            boolean showProgress,
            boolean showCheckBoxes,
            boolean isReadOnly) {
        super();
        this.setContext(ctx);
        this.setItems((List) items);
        this.showCheckBoxes = showCheckBoxes;
        this.showProgress = showProgress;
        this.readOnly = isReadOnly;
        this.inflater = LayoutInflater.from(ctx);
        // The context must implement `RowActionListener`, or construction fails with a
        // ClassCastException.
        this.listener = ((RowActionListener) ctx);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final View view = inflater.inflate(R.layout.item_curriculum, parent, false);
        return new DiaryHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        final DiaryHolder holder = (DiaryHolder) viewHolder;
        final DiaryEntity diaryEntity = (DiaryEntity) adapterItems.get(position);
        String title = diaryEntity.getTitle();
        // Adds a second line of the room label, a colon and the room value, only in selection
        // mode.
        if (showCheckBoxes)
            title += ("\n" + getContext().getString(R.string.room) + ": "
                    + diaryEntity.getRoom());

        UiHelper uiHelper = UiHelper.INSTANCE;
        // In selection mode, null is passed instead of the entry's staff id.
        uiHelper.showAvatars(
                getContext(),
                inflater,
                holder.title,
                holder.avatarLayout,
                title,
                showCheckBoxes ? null : diaryEntity.getStaffId());

        // Progress shows only when progress is on, the entry's custom value is null, and
        // checkboxes are off.
        if (showProgress && diaryEntity.getCustom() == null && !showCheckBoxes) {
            holder.progressBar.setVisibility(View.VISIBLE);
            holder.percentText.setVisibility(View.VISIBLE);
            holder.progressBar.setProgress(diaryEntity.getCompleted());
            holder.percentText.setText(
                    String.format("%s%%", diaryEntity.getCompleted())
            );
        } else {
            // Hiding explicitly matters because holders are recycled, and a row that showed
            // progress would otherwise keep it.
            holder.progressBar.setVisibility(View.GONE);
            holder.percentText.setVisibility(View.GONE);
        }

        if (showCheckBoxes) {
            holder.checkBox.setVisibility(View.VISIBLE);
            // The checked state comes from the entity, where `CheckedItemsCallback` or a tap sets
            // it.
            holder.checkBox.setChecked(diaryEntity.isChecked());
        } else {
            holder.checkBox.setVisibility(View.GONE);
        }

        // The post link is hidden in selection mode, for parent users, and when read-only.
        holder.postText.setVisibility(
                showCheckBoxes || uiHelper.isParentUser() || readOnly
                        ? View.GONE : View.VISIBLE
        );
    }

    public final class DiaryHolder extends RecyclerView.ViewHolder {

        public final TextView title;
        public final CheckBox checkBox;
        public final TextView percentText;
        public final ProgressBar progressBar;
        public final LinearLayout avatarLayout;
        public final TextView postText;

        public DiaryHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(ViewIds.item_curriculum_tv);
            checkBox = itemView.findViewById(ViewIds.item_curriculum_cb_check);
            percentText = itemView.findViewById(ViewIds.item_curriculum_tv_percent);
            progressBar = itemView.findViewById(ViewIds.item_curriculum_percent);
            avatarLayout = itemView.findViewById(ViewIds.item_curriculum_ll_avatar);
            postText = itemView.findViewById(ViewIds.item_curriculum_tv_post);

            postText.setOnClickListener(v -> {
                // `getAdapterPosition` returns `NO_POSITION` while a row is being removed or is
                // pending a layout; indexing with it would fail.
                if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                RowActionListener listener = DiaryAdapter.this.listener;
                // The post link and the row both send action code 0, so the listener can only tell
                // them apart by the view passed in.
                listener.onRowAction(adapterItems.get(getAdapterPosition()), v, 0);
            });

            itemView.findViewById(ViewIds.item_curriculum_ll).setOnClickListener(v -> {
                if (showCheckBoxes) {
                    // selection mode: toggle the row's checked state
                    if (getAdapterPosition() >= 0) {
                        DiaryEntity post = (DiaryEntity) adapterItems.get(getAdapterPosition());
                        post.setChecked(!post.isChecked());
                        // Rebinds every row so the toggled checkbox shows its new state.
                        notifyDataSetChanged();
                    }
                } else if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                    RowActionListener listener = DiaryAdapter.this.listener;
                    listener.onRowAction(adapterItems.get(getAdapterPosition()), v, 0);
                }
            });
        }
    }

}
