/*
 * Shows a flat report list in a RecyclerView as two row kinds. Header rows carry a child's name
 * and avatar; detail rows carry who made a change, what kind of change and at what time.
 * getItemViewType picks the kind from isHeader, onCreateViewHolder inflates the matching layout,
 * and onBindViewHolder fills whichever fields that layout has. Delete button taps are forwarded,
 * with the row's item and position, to the RowActionListener taken from the context.
 */
package app.report;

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

public final class ReportAdapter extends BaseRecyclerAdapter {

    public LayoutInflater inflater;

    /**
     * The context doubles as the row listener, so it must implement RowActionListener or the cast
     * at the end throws ClassCastException.
     */
    public ReportAdapter(Context context, List<ReportEntity> list) {
        super();

        Intrinsics.checkNotNullParameter(context, "ctx");

        setContext(context);
        setItems(list);

        LayoutInflater from = LayoutInflater.from(context);
        Intrinsics.checkNotNullExpressionValue(from, "LayoutInflater.from(ctx)");
        this.inflater = from;

        this.listener = (RowActionListener) context;
    }

    /**
     * Serves both layouts. Each field stays null when its id is absent from the inflated layout,
     * which is why binding checks most of them for null.
     */
    public final class ReportViewHolder extends RecyclerView.ViewHolder {

        public TextView actionView;

        public TextView timeView;

        public ImageView avatarView;

        public TextView staffView;

        public TextView nameView;

        public ReportViewHolder(View itemView) {
            super(itemView);
            Intrinsics.checkNotNullParameter(itemView, "itemView");

            this.timeView = (CustomTextView) itemView.findViewById(ViewIds.item_child_detail_time);
            this.actionView = (CustomTextView) itemView.findViewById(ViewIds.item_child_detail_action);
            this.staffView = (CustomTextView) itemView.findViewById(ViewIds.item_child_detail_staff);
            this.nameView = (CustomClickTextView) itemView.findViewById(ViewIds.item_sytalio_detail_tv_name);
            this.avatarView = (CircularImageView) itemView.findViewById(ViewIds.item_sytalio_detail_imv_avatar);

            // The delete button gets a listener only when the layout contains one.
            TextView customClickTextView = (CustomClickTextView) itemView.findViewById(ViewIds.item_sytalio_btn_delete);

            if (customClickTextView != null) {
                customClickTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        Intrinsics.checkNotNullParameter(view, "view");

                        RowActionListener rowActionListener = ReportAdapter.this.listener;
                        // The position is read at click time, not at bind time, so it follows
                        // moved rows. NO_POSITION, returned when the holder has no current adapter
                        // position, is ignored instead of indexing the list with -1.
                        int position = ReportViewHolder.this.getAdapterPosition();

                        if (rowActionListener != null && position != RecyclerView.NO_POSITION) {
                            rowActionListener.onRowAction(ReportAdapter.this.adapterItems.get(position), view, position);
                        }
                    }
                });
            }
        }
    }

    /**
     * Header items map to type 1 and all others to type 0. onCreateViewHolder relies on these
     * exact values to choose the layout.
     */
    @Override
    public int getItemViewType(int i) {
        Object item = this.adapterItems.get(i);
        Intrinsics.checkNotNullExpressionValue(item, "adapterItems[position]");
        return ((ReportEntity) item).isHeader() ? 1 : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // Every holder comes from onCreateViewHolder, so this cast holds.
        ReportViewHolder reportViewHolder = (ReportViewHolder) viewHolder;
        Intrinsics.checkNotNullParameter(reportViewHolder, "holder");

        Object item = this.adapterItems.get(i);
        Intrinsics.checkNotNullExpressionValue(item, "adapterItems[position]");
        ReportEntity reportEntity = (ReportEntity) item;

        // The header branch binds only the name and avatar; the detail branch binds only the
        // staff, action and time. Fields outside a branch keep whatever the layout inflated.
        if (reportEntity.isHeader()) {
            TextView textView = reportViewHolder.nameView;
            if (textView != null) {
                textView.setText(reportEntity.getChild());
            }

            UiHelper instance = UiHelper.INSTANCE;

            Context context = getContext();
            ImageView imageView = reportViewHolder.avatarView;
            // Unlike the text fields, the avatar must exist in the header layout, or this null
            // check throws.
            Intrinsics.checkNotNull(imageView);

            instance.loadUserImage(context, imageView, reportEntity.getChildId(), "children", false);
        } else {
            TextView textView2 = reportViewHolder.staffView;
            if (textView2 != null) {
                textView2.setText(reportEntity.getChangeBy());
            }

            TextView textView3 = reportViewHolder.actionView;
            if (textView3 != null) {
                textView3.setText(reportEntity.getChangeType());
            }

            TextView textView4 = reportViewHolder.timeView;
            if (textView4 != null) {

                // Detail items must carry a timestamp. A null one throws here, after the staff and
                // action texts are already set.
                BaseEntity.DateEntity timestamp = reportEntity.getTimestamp();
                Intrinsics.checkNotNull(timestamp);
                textView4.setText(timestamp.getDateString("hh:mm a"));
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View inflate;
        Intrinsics.checkNotNullParameter(viewGroup, "parent");

        // Type 1 gets the header layout; any other value, including 0, gets the detail layout.
        if (i == 1) {
            inflate = this.inflater.inflate(R.layout.item_sytalio_header, viewGroup, false);
            Intrinsics.checkNotNullExpressionValue(inflate, "mInflater.inflate(\n     …      false\n            )");
        } else {
            inflate = this.inflater.inflate(R.layout.item_sytalio_detail, viewGroup, false);
            Intrinsics.checkNotNullExpressionValue(inflate, "mInflater.inflate(\n     …      false\n            )");
        }

        return new ReportViewHolder(inflate);
    }
}
