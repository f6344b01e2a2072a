/*
 * Renders the flat row list built by ReportListConsumer as three row kinds: room title, child
 * header with avatar, and a sleep check line with staff, action and time. getItemViewType picks
 * the layout in onCreateViewHolder and the branch in onBindViewHolder, so all three must agree on
 * the numbers. One holder class serves every layout. Delete taps are passed to the hosting context
 * as a RowActionListener.
 */
package app.calvotor;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import au.com.dortelio.entity.BaseEntity;
import au.com.dortelio.entity.ReportEntity;
import au.com.dortelio.eu.R;
import au.com.dortelio.ui.view.CircularImageView;
import au.com.dortelio.ui.view.CustomClickTextView;
import au.com.dortelio.ui.view.CustomTextView;

import app.core.ViewIds;
import app.base.adapter.BaseRecyclerAdapter;
import app.session.UiHelper;
import app.recycler.RowActionListener;

import java.util.List;
import java.util.Locale;

public final class ReportAdapter extends BaseRecyclerAdapter {
    public LayoutInflater inflater;

    public ReportAdapter(Context ctx, List<ReportEntity> reportList) {
        super();
        setContext(ctx);
        setItems(reportList);
        inflater = LayoutInflater.from(ctx);
        // The cast throws ClassCastException at construction if the context does not implement
        // RowActionListener.
        rowActionListener = (RowActionListener) ctx;
    }

    // 2 = room row, 1 = child header, 0 = sleep check detail
    @Override
    public int getItemViewType(int position) {
        ReportEntity entity = (ReportEntity) adapterItems.get(position);
        // Room rows are tested first, so an entity flagged both as room and as header is drawn as
        // a room row.
        if (entity.isRoomObject()) {
            return 2;
        }
        return entity.isHeader() ? 1 : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ReportViewHolder viewHolder = (ReportViewHolder) holder;
        ReportEntity entity = (ReportEntity) adapterItems.get(position);
        if (entity.isRoomObject()) {
            viewHolder.header.setText(entity.getRoomName());
        } else if (entity.isHeader()) {
            // One holder type serves all layouts, and findViewById returns null for views the
            // inflated layout lacks, hence the null checks.
            if (viewHolder.name != null) {
                viewHolder.name.setText(entity.getChild());
            }
            UiHelper.INSTANCE.loadUserImage(
                    getContext(),
                    viewHolder.avatar,
                    entity.getChildId(),
                    "children",
                    false
            );
        } else {
            if (viewHolder.staff != null) {
                viewHolder.staff.setText(entity.getUserName());
            }
            if (viewHolder.action != null) {
                viewHolder.action.setText(entity.getPosition());
            }
            if (viewHolder.time != null) {
                BaseEntity.DateEntity timestamp = entity.getTimestamp();
                // A missing timestamp sets null text, which a TextView shows as empty.
                viewHolder.time.setText(timestamp != null ? timestamp.getDateString("hh:mm a") : null);
            }

            // Locale.US keeps the lower-casing the same on any device language, so "SLEEP" matches
            // "sleep" even where a Turkish locale would change how "I" lowers.
            String lowerPosition = entity.getPosition().toLowerCase(Locale.US);
            int isBold;
            // Actions sleep, woke or rest in any case give bold text; any other action gives
            // normal weight.
            if ("sleep".equals(lowerPosition) || "woke".equals(lowerPosition) || "rest".equals(lowerPosition)) {
                isBold = Typeface.BOLD;
            } else {
                isBold = Typeface.NORMAL;
            }

            // The weight is set in both cases because holders are recycled, and a reused bold row
            // would otherwise stay bold when rebound to a normal action.
            if (viewHolder.staff != null) {
                viewHolder.staff.setTypeface(Typeface.create(viewHolder.staff.getTypeface(), isBold), isBold);
            }
            if (viewHolder.action != null) {
                viewHolder.action.setTypeface(Typeface.create(viewHolder.action.getTypeface(), isBold), isBold);
            }
            if (viewHolder.time != null) {
                viewHolder.time.setTypeface(Typeface.create(viewHolder.time.getTypeface(), isBold), isBold);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Types 1 and 2 get their own layouts; 0 and any other value fall to the sleep check
        // detail layout.
        switch (viewType) {
            case 1:
                return new ReportViewHolder(
                        inflater.inflate(
                                R.layout.item_sytalio_header, parent, false
                        )
                );
            case 2:
                return new ReportViewHolder(
                        inflater.inflate(
                                R.layout.item_sytalio_room, parent, false
                        )
                );
            default:
                return new ReportViewHolder(
                        inflater.inflate(
                                R.layout.item_sleep_check_detail, parent, false
                        )
                );
        }
    }

    /**
     * Each lookup may return null for a view the layout lacks; casting null is allowed, so missing
     * views simply stay null.
     */
    public final class ReportViewHolder extends RecyclerView.ViewHolder {
        public TextView name;
        public TextView time;
        public TextView action;
        public TextView staff;
        public TextView header;
        public ImageView avatar;

        public ReportViewHolder(View itemView) {
            super(itemView);
            avatar = (CircularImageView) itemView.findViewById(ViewIds.item_sytalio_detail_imv_avatar);
            name = (CustomClickTextView) itemView.findViewById(ViewIds.item_sytalio_detail_tv_name);
            time = (CustomTextView) itemView.findViewById(ViewIds.item_child_detail_time);
            action = (CustomTextView) itemView.findViewById(ViewIds.item_child_detail_action);
            header = (CustomTextView) itemView.findViewById(ViewIds.item_sytalio_tv_header);
            staff = (CustomTextView) itemView.findViewById(ViewIds.item_child_detail_staff);
            TextView deleteButton = (CustomClickTextView) itemView.findViewById(ViewIds.item_sytalio_btn_delete);
            if (deleteButton != null) {
                deleteButton.setOnClickListener(view -> {
                    RowActionListener listener = ReportAdapter.this.rowActionListener;
                    // NO_POSITION marks a row that is being removed or is not yet laid out, so the
                    // tap is dropped instead of indexing the list with -1.
                    if (listener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                        listener.onRowAction(
                                adapterItems.get(getAdapterPosition()),
                                view,
                                getAdapterPosition()
                        );
                    }
                });
            }
        }
    }
}
