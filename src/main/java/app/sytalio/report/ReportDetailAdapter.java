package app.sytalio.report;

import android.content.Context;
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

import app.base.adapter.BaseRecyclerAdapter;
import app.core.ViewIds;
import app.recycler.RowActionListener;
import app.session.UiHelper;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Adapter for displaying bottle report details.
 *
 * <p>This adapter extends {@link BaseRecyclerAdapter} and supports two view
 * types:
 * - Header rows showing the child's avatar and name
 * - Detail rows showing bottle information such as time, amount, staff and note
 *
 * <p>Note: This class contains an inner {@link DetailViewHolder} used to render rows.
 *
 * @see BaseRecyclerAdapter
 * @see ReportEntity
 *
 * @param ctx     the context used to obtain resources and layout inflaters
 * @param details list of [ReportEntity] objects to display
 *
 * @property inflater        layout inflater for creating item views
 * @property spacing         pixel spacing used as vertical padding of detail rows
 */
public final class ReportDetailAdapter extends BaseRecyclerAdapter {

    public final LayoutInflater inflater;

    public int spacing;

    public ReportDetailAdapter(
            Context ctx,
            List<ReportEntity> details
    ) {
        // init must run before getContext() is used below to read the spacing dimension.
        setContext(ctx);
        setItems(details);
        this.inflater = LayoutInflater.from(ctx);
        // The context must implement RowActionListener or this cast throws ClassCastException.
        // Delete clicks are sent to it.
        rowActionListener = (RowActionListener) ctx;
        // Pixel offset used as top padding on detail rows, and as bottom padding when there is no
        // note.
        spacing = getContext().getResources()
                .getDimensionPixelOffset(R.dimen.child_detail_spacing);
    }

    /**
     * Takes the deleted bottle out of the shown rows.
     */
    public void removeItem(ReportEntity report) {
        adapterItems.remove(report);
        notifyDataSetChanged();
    }

    /**
     * Get the view type for the given adapter position.
     *
     * <p>Returns 1 for header rows and 0 for normal detail rows.
     *
     * @param position position of the item in the adapter
     * @return view type constant
     */
    @Override
    public int getItemViewType(int position) {
        // Every item must be a ReportEntity. Headers give 1 and bottles give 0, matching the
        // layout choice in onCreateViewHolder.
        ReportEntity reportEntity =
                (ReportEntity) adapterItems.get(position);
        return reportEntity.isHeader() ? 1 : 0;
    }

    /**
     * Bind data to views for the given position.
     *
     * <p>Depending on the item view type this method will populate the header
     * fields (avatar + name) or the detail fields (time, amount, staff, note).
     *
     * @param holder   view holder to populate
     * @param position position of the item in the adapter
     */
    @Override
    public void onBindViewHolder(
            RecyclerView.ViewHolder holder,
            int position
    ) {
        // Both layouts use this one holder class. Widgets missing from the inflated layout are
        // left as whatever findViewById returns.
        DetailViewHolder detailViewHolder = (DetailViewHolder) holder;
        ReportEntity reportEntity =
                (ReportEntity) adapterItems.get(position);
        BaseEntity.DateEntity bottleTimeDate;

        if (reportEntity.isHeader()) {
            TextView nameText = detailViewHolder.nameText;
            nameText.setText(reportEntity.getChild());
            Context context = getContext();
            ImageView avatarImage = detailViewHolder.avatarImage;
            UiHelper.INSTANCE.loadUserImage(
                context,
                avatarImage,
                reportEntity.getChildId(),
                "children",
                false
            );
        } else {
            TextView staffText = detailViewHolder.staffText;
            staffText.setText(reportEntity.getStaff());
            TextView actionText = detailViewHolder.actionText;
            Locale locale = Locale.US;

            // %d needs an integral amount. For example, 120 becomes "120 mls". Locale.US keeps the
            // digits the same on every device locale.
            Object[] amount = new Object[] { reportEntity.getAmount() };
            String format = String.format(locale,
                    "%d mls", Arrays.copyOf(amount, amount.length));
            actionText.setText(format);

            TextView timeText = detailViewHolder.timeText;
            bottleTimeDate = reportEntity.getBottleTimeDate();
            // Twelve-hour format, e.g. "02:05 PM". A missing date clears the text so a recycled
            // row shows no old time.
            timeText.setText(bottleTimeDate != null
                    ? bottleTimeDate.getDateString("hh:mm a") : null);

            String note = reportEntity.getNote();
            // Visibility is set both ways because holders are recycled. A row without a note must
            // hide a note shown by an earlier binding.
            if (note == null || note.length() == 0) {
                TextView noteView = detailViewHolder.noteText;
                noteView.setVisibility(View.GONE);
            } else {
                TextView noteView = detailViewHolder.noteText;
                noteView.setText(reportEntity.getNote());
                noteView.setVisibility(View.VISIBLE);
            }

            // Bottom padding is "spacing" when there is no note, otherwise 0
            int notePadding = 0;
            // For example, with spacing 16 and no note, the padding is 16 top and 16 bottom. With
            // a note it is 16 top and 0 bottom, so the note sits directly under the row.
            String noteText = reportEntity.getNote();
            if (noteText == null || noteText.length() == 0) {
                notePadding = spacing;
            }

            TextView timeText1 = detailViewHolder.timeText;
            // Padding is reset on every bind for the same recycling reason. Null checks let the
            // call skip widgets a layout lacks.
            if (timeText1 != null) {
                timeText1.setPadding(0, spacing, 0, notePadding);
            }
            TextView actionText2 = detailViewHolder.actionText;
            if (actionText2 != null) {
                actionText2.setPadding(0, spacing, 0, notePadding);
            }
            TextView staffText1 = detailViewHolder.staffText;
            if (staffText1 != null) {
                staffText1.setPadding(0, spacing, 0, notePadding);
            }
        }
    }

    /**
     * Create a [DetailViewHolder] for the given viewType.
     *
     * @param parent   parent view group
     * @param viewType 1 for header rows, otherwise a detail row
     * @return a new [DetailViewHolder] containing the inflated view
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(
            ViewGroup parent,
            int viewType
    ) {
        View view;
        // Must agree with getItemViewType: 1 inflates the header layout, anything else the bottle
        // detail layout.
        if (viewType == 1)
            view = inflater.inflate(
                R.layout.item_sytalio_header,
                parent,
                false
            );
        else
            view = inflater.inflate(
                R.layout.item_bottles_detail,
                parent,
                false
            );
        return new DetailViewHolder(view);
    }

    /**
     * View holder for header and detail rows.
     *
     * <p>Holds references to all UI widgets within an item view and sets
     * a click listener on the delete button when present.
     *
     * @param itemView the view for this view holder
     *
     * @property avatarImage image view for the child's avatar
     * @property nameText TextView for the child's name
     * @property actionText TextView for the bottle amount
     * @property staffText TextView for the staff name
     * @property timeText TextView for time value
     * @property noteText TextView for optional note
     */
    public final class DetailViewHolder extends RecyclerView.ViewHolder {

        public ImageView avatarImage;

        public TextView nameText;

        public TextView actionText;

        public TextView staffText;

        public TextView timeText;

        public TextView noteText;

        public DetailViewHolder(View itemView) {
            super(itemView);

            this.avatarImage = (CircularImageView) itemView
                    .findViewById(ViewIds.item_sytalio_detail_imv_avatar);
            this.nameText = (CustomClickTextView) itemView
                    .findViewById(ViewIds.item_sytalio_detail_tv_name);
            this.actionText = (CustomTextView) itemView
                    .findViewById(ViewIds.item_child_detail_action);
            this.staffText = (CustomTextView) itemView
                    .findViewById(ViewIds.item_child_detail_staff);
            this.timeText = (CustomTextView) itemView
                    .findViewById(ViewIds.item_child_detail_time);
            this.noteText = (CustomTextView) itemView
                    .findViewById(ViewIds.child_detail_tv_bottle_note);

            TextView deleteBottleBtn = (CustomClickTextView) itemView
                    .findViewById(
                            ViewIds.item_bottle_detail_btn_delete);
            // The listener is attached only when the inflated layout contains the delete button.
            if (deleteBottleBtn != null) {
                deleteBottleBtn.setOnClickListener(
                        new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        RowActionListener rowActionListener =
                                ReportDetailAdapter.this.rowActionListener;
                        // The position is read at click time, not at bind time, so the item passed
                        // matches the row's current place in the adapter.
                        int position = getAdapterPosition();
                        if (position == RecyclerView.NO_POSITION) {
                            return;
                        }
                        rowActionListener.onRowAction(
                                adapterItems.get(position),
                                view,
                                position
                        );
                    }
                });
            }
        }
    }
}
