package app.room.report;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.base.adapter.BaseRecyclerAdapter;
import app.core.ViewIds;
import app.recycler.RowActionListener;
import app.session.UiHelper;

import au.com.dortelio.entity.BaseEntity;
import au.com.dortelio.entity.ReportEntity;
import au.com.dortelio.eu.R;
import au.com.dortelio.ui.view.CircularImageView;
import au.com.dortelio.ui.view.CustomClickTextView;
import au.com.dortelio.ui.view.CustomTextView;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

/**
 * There are three row kinds: room heading (type 2), child header (type 1) and report detail (type
 * 0).
 */
public final class ReportAdapter extends BaseRecyclerAdapter<ReportEntity, RecyclerView.ViewHolder> {

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        Intrinsics.checkNotNullParameter(parent, "parent");
        // The view type picks the layout. Type 1 uses the header layout, type 2 the room layout,
        // and every other value the sunscreen detail layout.
        if (viewType != 1) {
            if (viewType != 2) {
                view = mInflater.inflate(R.layout.item_sunscreen_detail, parent, false);
                Intrinsics.checkNotNullExpressionValue(view, "mInflater.inflate(R.layo\u2026en_detail, parent, false)");
            } else {
                view = mInflater.inflate(R.layout.item_sytalio_room, parent, false);
                Intrinsics.checkNotNullExpressionValue(view, "mInflater.inflate(R.layo\u2026appy_room, parent, false)");
            }
        } else {
            view = mInflater.inflate(R.layout.item_sytalio_header, parent, false);
            Intrinsics.checkNotNullExpressionValue(view, "mInflater.inflate(R.layo\u2026py_header, parent, false)");
        }
        return new ReportViewHolder(view);
    }

    @Override
    public int getItemViewType(int position) {
        Object obj = adapterItems.get(position);
        Intrinsics.checkNotNullExpressionValue(obj, "adapterItems[position]");
        ReportEntity item = (ReportEntity) obj;
        // The room check comes first, so an item that is both a room object and a header shows as
        // a room heading.
        if (item.isRoomObject()) {
            return 2;
        }
        return item.isHeader() ? 1 : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ReportViewHolder viewHolder = (ReportViewHolder) holder;
        Intrinsics.checkNotNullParameter(viewHolder, "holder");
        Object obj = adapterItems.get(position);
        Intrinsics.checkNotNullExpressionValue(obj, "adapterItems[position]");
        ReportEntity reportEntity = (ReportEntity) obj;
        // Room and header rows return early. Only detail rows set staff, action and time.
        if (reportEntity.isRoomObject()) {
            TextView header = viewHolder.header;
            Intrinsics.checkNotNull(header);
            header.setText(reportEntity.getRoomName());
            return;
        }
        if (reportEntity.isHeader()) {
            TextView tvName = viewHolder.name;
            Intrinsics.checkNotNull(tvName);
            tvName.setText(reportEntity.getChild());
            Context context = getContext();
            ImageView avatar = viewHolder.avatar;
            Intrinsics.checkNotNull(avatar);
            UiHelper.INSTANCE.loadUserImage(context, avatar, reportEntity.getChildId(), "children", false);
            return;
        }
        // Each layout holds only some of the holder's views. findViewById returns null for the
        // rest, hence the null checks.
        TextView tvStaff = viewHolder.staff;
        if (tvStaff != null) {
            tvStaff.setText(reportEntity.getStaff());
        }
        TextView tvAction = viewHolder.action;
        if (tvAction != null) {
            // The action text is always hidden on detail rows.
            tvAction.setVisibility(View.GONE);
        }
        TextView time = viewHolder.time;
        if (time != null) {
            BaseEntity.DateEntity appliedTime = reportEntity.getAppliedTime();
            // "hh:mm a" is 12-hour time with a marker, so 14:05 shows as 02:05 PM. A null applied
            // time clears the text.
            time.setText(appliedTime != null ? appliedTime.getDateString("hh:mm a") : null);
        }
    }

    public ReportAdapter(Context ctx, List<ReportEntity> list) {
        Intrinsics.checkNotNullParameter(ctx, "ctx");
        setContext(ctx);
        setItems(list);
        LayoutInflater from = LayoutInflater.from(ctx);
        Intrinsics.checkNotNullExpressionValue(from, "LayoutInflater.from(ctx)");
        mInflater = from;
        // ctx must implement RowActionListener, or construction throws ClassCastException.
        listener = (RowActionListener) ctx;
    }

    /**
     * Takes the deleted report out of the shown rows.
     */
    public void remove(ReportEntity report) {
        adapterItems.remove(report);
        notifyDataSetChanged();
    }

    public final class ReportViewHolder extends RecyclerView.ViewHolder {

        public ImageView avatar;
        public TextView name;
        public TextView time;
        public TextView staff;
        public TextView action;
        public TextView header;

        public ReportViewHolder(View itemView) {
            super(itemView);
            Intrinsics.checkNotNullParameter(itemView, "itemView");
            this.avatar = (CircularImageView) itemView.findViewById(ViewIds.item_sytalio_detail_imv_avatar);
            this.name = (CustomClickTextView) itemView.findViewById(ViewIds.item_sytalio_detail_tv_name);
            this.action = (CustomTextView) itemView.findViewById(ViewIds.item_child_detail_action);
            this.time = (CustomTextView) itemView.findViewById(ViewIds.item_child_detail_time);
            this.staff = (CustomTextView) itemView.findViewById(ViewIds.item_child_detail_staff);
            this.header = (CustomTextView) itemView.findViewById(ViewIds.item_sytalio_tv_header);
            // The delete button exists only in some layouts, so the listener is attached only when
            // it is found.
            TextView deleteReport = (CustomClickTextView) itemView.findViewById(ViewIds.item_sunscreen_btn_delete);
            if (deleteReport != null) {
                deleteReport.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View v) {
                        Intrinsics.checkNotNullParameter(v, "view");
                        BaseRecyclerAdapter adapter = (ReportAdapter.this);
                        RowActionListener rowActionListener = adapter.listener;
                        if (rowActionListener != null && ReportViewHolder.this.getAdapterPosition() != RecyclerView.NO_POSITION) {
                            // The item and position are read at click time, so they match the list
                            // as it is when clicked.
                            rowActionListener.onRowAction(adapter.adapterItems.get(ReportViewHolder.this.getAdapterPosition()), v, ReportViewHolder.this.getAdapterPosition());
                        }
                    }
                });
            }
        }
    }
    public final LayoutInflater mInflater;
}
