/*
 * Shows a list of HazardEntity rows in a RecyclerView: issue, staff, a "label: due date" line,
 * status, and a priority label with a matching background colour. Each holder looks up its five
 * text views once and installs one click listener that forwards the current item, row view and
 * position to rowActionListener. The constructor takes that listener from the context, so the
 * context given must implement RowActionListener. Binding reads adapterItems by position and
 * resets every view, because rows are reused.
 */
package app.hazard.list;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import au.com.dortelio.entity.HazardEntity;
import au.com.dortelio.eu.R;
import au.com.dortelio.ui.view.CustomClickTextView;

import app.base.adapter.BaseRecyclerAdapter;
import app.core.ViewIds;
import app.recycler.RowActionListener;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class HazardAdapter extends BaseRecyclerAdapter {

    /**
     * Declared as an inner class so the click listener can reach the adapter's rowActionListener
     * and adapterItems.
     */
    public final class HazardViewHolder extends RecyclerView.ViewHolder {
        public final TextView dateView;
        public final TextView issueView;
        public final TextView priorityView;
        public final TextView staffView;
        public final TextView statusView;

        public HazardViewHolder(final View view) {
            super(view);
            Intrinsics.checkNotNullParameter(view, "view");
            // Each lookup is checked at once, so a row layout missing one of these ids fails here
            // when the holder is built rather than later during binding.
            CustomClickTextView issue = (CustomClickTextView) view.findViewById(ViewIds.item_hazard_log_tv_issue);
            Intrinsics.checkNotNullExpressionValue(issue, "view.item_hazard_log_tv_issue");
            issueView = issue;
            CustomClickTextView staff = (CustomClickTextView) view.findViewById(ViewIds.item_hazard_log_tv_staff);
            Intrinsics.checkNotNullExpressionValue(staff, "view.item_hazard_log_tv_staff");
            staffView = staff;
            CustomClickTextView date = (CustomClickTextView) view.findViewById(ViewIds.item_hazard_log_tv_date);
            Intrinsics.checkNotNullExpressionValue(date, "view.item_hazard_log_tv_date");
            dateView = date;
            CustomClickTextView priority = (CustomClickTextView) view.findViewById(ViewIds.item_hazard_log_tv_priority);
            Intrinsics.checkNotNullExpressionValue(priority, "view.item_hazard_log_tv_priority");
            priorityView = priority;
            CustomClickTextView status = (CustomClickTextView) view.findViewById(ViewIds.item_hazard_log_tv_status);
            Intrinsics.checkNotNullExpressionValue(status, "view.item_hazard_log_tv_status");
            statusView = status;
            // Set once per holder, not per bind, so the position is read at click time and follows
            // the row to whatever item it shows now.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    int position = getAdapterPosition();
                    // NO_POSITION comes back when the row was removed or the data changed and
                    // layout has not yet caught up; such a click is dropped instead of indexing a
                    // stale item.
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    RowActionListener listener = HazardAdapter.this.rowActionListener;
                    // Throws if the listener is null; the constructor sets it from the context.
                    Intrinsics.checkNotNull(listener);
                    // Passes the row's root view, the same view the listener is attached to.
                    listener.onRowAction(HazardAdapter.this.adapterItems.get(position), view, position);
                }
            });
        }
    }

    public HazardAdapter(Context ctx, List<HazardEntity> logs) {
        Intrinsics.checkNotNullParameter(ctx, "ctx");
        Intrinsics.checkNotNullParameter(logs, "logs");
        setContext(ctx);
        setItems(logs);
        // A context that does not implement RowActionListener fails this cast with
        // ClassCastException when the adapter is created.
        this.rowActionListener = (RowActionListener) ctx;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // inflates the row layout into the parent without attaching it
        View view = m.c.a.a.a.e0(parent, "parent", R.layout.item_hazard_log, parent, false);
        Intrinsics.checkNotNullExpressionValue(view, "view");
        return new HazardViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        boolean dueDateEmpty;
        HazardViewHolder holder2 = (HazardViewHolder) holder;
        String str;
        Intrinsics.checkNotNullParameter(holder2, "holder");
        // The element at this position is cast to HazardEntity, so the list must hold only that
        // type.
        HazardEntity hazardEntity = (HazardEntity) this.adapterItems.get(position);
        Intrinsics.checkNotNullExpressionValue(hazardEntity, "adapterItems[position]");
        HazardEntity hazardEntity2 = hazardEntity;
        holder2.issueView.setText(hazardEntity2.getIssue());
        holder2.staffView.setText(hazardEntity2.getStaff());
        boolean hideDate = false;
        int colorRes = 0;
        TextView textView = holder2.dateView;
        String string = getContext().getString(R.string.hazard_due_date);
        // With label L and due date D the text becomes "L: D"; an empty due date gives "L: ", but
        // the line is hidden below.
        Object[] objArr = new Object[]{string, hazardEntity2.getDueDate()};
        // sets "<label>: <due date>" on the date view
        m.c.a.a.a.f0(objArr, 2, "%s: %s", "java.lang.String.format(format, *args)", textView);
        holder2.statusView.setText(hazardEntity2.getStatus());
        // colorPrimary stays only when the priority is outside 1 to 5, together with an empty
        // label.
        colorRes = R.color.colorPrimary;
        // Priority maps from 1 (very low) up to 5 (very high), each case setting both label and
        // colour; for example 4 gives the "high" string on the high colour, while 0 or 6 gives no
        // text on colorPrimary.
        switch (hazardEntity2.getPriority()) {
            case 1:
                str = getContext().getString(R.string.very_low);
                Intrinsics.checkNotNullExpressionValue(str, "mCtx.getString(R.string.very_low)");
                colorRes = R.color.very_low;
                break;
            case 2:
                str = getContext().getString(R.string.low);
                Intrinsics.checkNotNullExpressionValue(str, "mCtx.getString(R.string.low)");
                colorRes = R.color.low;
                break;
            case 3:
                str = getContext().getString(R.string.medium);
                Intrinsics.checkNotNullExpressionValue(str, "mCtx.getString(R.string.medium)");
                colorRes = R.color.medium;
                break;
            case 4:
                str = getContext().getString(R.string.high);
                Intrinsics.checkNotNullExpressionValue(str, "mCtx.getString(R.string.high)");
                colorRes = R.color.high;
                break;
            case 5:
                str = getContext().getString(R.string.very_high);
                Intrinsics.checkNotNullExpressionValue(str, "mCtx.getString(R.string.very_high)");
                colorRes = R.color.very_high;
                break;
            default:
                str = "";
                break;
        }
        TextView textView2 = holder2.dateView;
        // Only an empty due date hides the line; any non-empty text is shown as is.
        if (hazardEntity2.getDueDate().length() == 0) {
            dueDateEmpty = true;
        } else {
            dueDateEmpty = false;
        }
        if (dueDateEmpty) {
            hideDate = true;
        }
        // Visibility is set on every bind because recycled
        // rows keep the value from their last item.
        textView2.setVisibility(hideDate ? 8 : 0);
        holder2.priorityView.setText(str);
        // The colour is set on every bind for the same reason as visibility: reused rows would
        // keep their last item's colour.
        holder2.priorityView.setBackgroundColor(getContext().getColor(colorRes));
    }
}
