/*
 * Shows ReportEntity change records one per row, each with the time, the staff member who made the
 * change and the change type. Each holder looks up its three text views once. onBindViewHolder
 * then fills them from the item at the bound position. Rows carry no listeners, so the list is
 * display-only.
 */
package app.report.sytalio;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.base.adapter.BaseRecyclerAdapter;
import app.core.ViewIds;

import au.com.dortelio.entity.BaseEntity;
import au.com.dortelio.entity.ReportEntity;
import au.com.dortelio.eu.R;
import au.com.dortelio.ui.view.CustomTextView;

import java.util.List;

public final class ChildDetailAdapter extends BaseRecyclerAdapter {

    public final class ChildDetailViewHolder extends RecyclerView.ViewHolder {
        public TextView timeView;
        public TextView staffView;
        public TextView actionView;

        public ChildDetailViewHolder(View itemView) {
            super(itemView);
            CustomTextView timeText = (CustomTextView) itemView.findViewById(ViewIds.item_child_detail_time);
            this.timeView = timeText;
            CustomTextView staffText = (CustomTextView) itemView.findViewById(ViewIds.item_child_detail_staff);
            this.staffView = staffText;
            CustomTextView actionText = (CustomTextView) itemView.findViewById(ViewIds.item_child_detail_action);
            this.actionView = actionText;
        }
    }

    /**
     * Takes only the list and sets no context; inflation below uses the parent's context instead.
     */
    public ChildDetailAdapter(List<ReportEntity> list) {
        setItems(list);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_child_detail, viewGroup, false);
        return new ChildDetailViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ChildDetailViewHolder holder = (ChildDetailViewHolder) viewHolder;
        Object item = this.adapterItems.get(position);
        ReportEntity reportEntity = (ReportEntity) item;
        TextView textView = holder.timeView;
        BaseEntity.DateEntity timestamp = reportEntity.getTimestamp();
        // The pattern hh:mm a gives 12-hour time with a marker, so 14:05 shows as 02:05 PM; each
        // record must carry a timestamp, since it is used here without a null check.
        textView.setText(timestamp.getDateString("hh:mm a"));
        holder.staffView.setText(reportEntity.getChangeBy());
        holder.actionView.setText(reportEntity.getChangeType());
    }
}
