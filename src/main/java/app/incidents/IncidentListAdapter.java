/*
 * Shows injury incidents in a RecyclerView, one row per InjuryEntity. onCreateViewHolder inflates
 * item_incident_list and wraps it in an IncidentViewHolder, which caches the row's text views and
 * attaches a click handler to six parts of the row; onBindViewHolder fills those views from the
 * item at the position. Clicks look up the item at the holder's current adapter position and pass
 * it, the clicked view and the position to the RowActionListener taken from the constructor's
 * context. The item list and context live in BaseRecyclerAdapter through setItems and setContext.
 */
package app.incidents;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import au.com.dortelio.entity.InjuryEntity;
import au.com.dortelio.entity.UserEntity;
import au.com.dortelio.eu.R;
import au.com.dortelio.ui.view.CustomClickTextView;
import au.com.dortelio.ui.view.CustomTextView;

import app.base.adapter.BaseRecyclerAdapter;
import app.core.ViewIds;
import app.recycler.RowActionListener;
import app.session.Prefs;

import outline.JsonBuilder;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class IncidentListAdapter extends BaseRecyclerAdapter {
    /**
     * Requires ctx to implement RowActionListener, since it is cast directly; any other context
     * throws ClassCastException here. Both arguments are checked non-null first.
     */
    public IncidentListAdapter(Context ctx, List<InjuryEntity> incidents) {
        super();
        Intrinsics.checkNotNullParameter(ctx, "ctx");
        Intrinsics.checkNotNullParameter(incidents, "incidents");
        setContext(ctx);
        setItems(incidents);
        this.listener = (RowActionListener)ctx;
    }

    /**
     * Built once per inflated row and reused for many positions; its fields hold views looked up
     * from the row so binding does not repeat findViewById calls.
     */
    public final class IncidentViewHolder extends RecyclerView.ViewHolder {
        /**
         * The row's front layout, whose selected state onBindViewHolder sets from the signature
         * and staff.
         */
        public final View frontView;
        public final TextView lastViewView;
        public final TextView nameView;
        public final TextView staffView;
        public final TextView statusView;
        public final TextView timeView;
        /**
         * Wraps viewedCountView and lastViewView so both are hidden or shown together; it is also
         * the target of click id 4.
         */
        public final LinearLayout viewedLayout;
        public final TextView viewedCountView;

        /**
         * Each lookup is checked non-null, so a layout missing any of these ids fails here with an
         * exception rather than later at bind time.
         */
        public IncidentViewHolder(View view) {
            super(view);
            Intrinsics.checkNotNullParameter(view, "view");
            CustomClickTextView item_incident_list_tv_name = (CustomClickTextView)view.findViewById(ViewIds.item_incident_list_tv_name);
            Intrinsics.checkNotNullExpressionValue(item_incident_list_tv_name, "view.item_incident_list_tv_name");
            this.nameView = item_incident_list_tv_name;
            CustomTextView item_incident_list_tv_status = (CustomTextView)view.findViewById(ViewIds.item_incident_list_tv_status);
            Intrinsics.checkNotNullExpressionValue(item_incident_list_tv_status, "view.item_incident_list_tv_status");
            this.statusView = item_incident_list_tv_status;
            CustomClickTextView item_incident_list_tv_staff = (CustomClickTextView)view.findViewById(ViewIds.item_incident_list_tv_staff);
            Intrinsics.checkNotNullExpressionValue(item_incident_list_tv_staff, "view.item_incident_list_tv_staff");
            this.staffView = item_incident_list_tv_staff;
            CustomClickTextView item_incident_list_tv_time = (CustomClickTextView)view.findViewById(ViewIds.item_incident_list_tv_time);
            Intrinsics.checkNotNullExpressionValue(item_incident_list_tv_time, "view.item_incident_list_tv_time");
            this.timeView = item_incident_list_tv_time;
            CustomTextView item_incident_list_tv_viewed = (CustomTextView)view.findViewById(ViewIds.item_incident_list_tv_viewed);
            Intrinsics.checkNotNullExpressionValue(item_incident_list_tv_viewed, "view.item_incident_list_tv_viewed");
            this.viewedCountView = item_incident_list_tv_viewed;
            LinearLayout item_incident_list_ll_viewed = (LinearLayout)view.findViewById(ViewIds.item_incident_list_ll_viewed);
            Intrinsics.checkNotNullExpressionValue(item_incident_list_ll_viewed, "view.item_incident_list_ll_viewed");
            this.viewedLayout = item_incident_list_ll_viewed;
            CustomTextView item_incident_list_tv_last_view = (CustomTextView)view.findViewById(ViewIds.item_incident_list_tv_last_view);
            Intrinsics.checkNotNullExpressionValue(item_incident_list_tv_last_view, "view.item_incident_list_tv_last_view");
            this.lastViewView = item_incident_list_tv_last_view;
            RelativeLayout item_injury_view_front = (RelativeLayout)view.findViewById(ViewIds.item_injury_view_front);
            Intrinsics.checkNotNullExpressionValue(item_injury_view_front, "view.item_injury_view_front");
            // After caching, the views are looked up again below to attach handlers with ids 0 to
            // 5: name, status, staff, time, viewed layout, and the delete button, which has no
            // field.
            this.frontView = item_injury_view_front;
            ((CustomClickTextView)view.findViewById(ViewIds.item_incident_list_tv_name)).setOnClickListener(new IncidentClickHandler(0, this));
            ((CustomTextView)view.findViewById(ViewIds.item_incident_list_tv_status)).setOnClickListener(new IncidentClickHandler(1, this));
            ((CustomClickTextView)view.findViewById(ViewIds.item_incident_list_tv_staff)).setOnClickListener(new IncidentClickHandler(2, this));
            ((CustomClickTextView)view.findViewById(ViewIds.item_incident_list_tv_time)).setOnClickListener(new IncidentClickHandler(3, this));
            ((LinearLayout)view.findViewById(ViewIds.item_incident_list_ll_viewed)).setOnClickListener(new IncidentClickHandler(4, this));
            ((CustomClickTextView)view.findViewById(ViewIds.item_injury_btn_delete)).setOnClickListener(new IncidentClickHandler(5, this));
        }

        // Every clickable part of the row forwards the row's item and position to the listener.
        public final class IncidentClickHandler implements View.OnClickListener {
            /**
             * Which row part the handler belongs to, 0 to 5; every case in onClick does the same
             * work, so the clicked view passed to the listener is what tells the parts apart.
             */
            public final int id;
            /**
             * The IncidentViewHolder that created this handler, stored as Object and cast back on
             * each click.
             */
            public final Object owner;

            public IncidentClickHandler(int id, Object owner) {
                this.id = id;
                this.owner = owner;
            }

            @Override
            public final void onClick(View it) {
                // The position is read from the holder at click time, so after items are inserted
                // or removed the item still matches the row that was clicked.
                switch(this.id) {
                    case 0: {
                        IncidentViewHolder holder = (IncidentViewHolder)this.owner;
                        RowActionListener listener = IncidentListAdapter.this.listener;
                        if(listener != null) {
                            // Item and position come from the same holder, so the listener
                            // receives adapterItems[p] with p as the third argument; for example a
                            // click on the fourth row sends item 3 and position 3.
                            Object obj = IncidentListAdapter.this.adapterItems.get(holder.getAdapterPosition());
                            Intrinsics.checkNotNullExpressionValue(it, "it");
                            listener.onRowAction(obj, it, ((IncidentViewHolder)this.owner).getAdapterPosition());
                        }
                        break;
                    }
                    case 1: {
                        IncidentViewHolder holder2 = (IncidentViewHolder)this.owner;
                        RowActionListener listener2 = IncidentListAdapter.this.listener;
                        if(listener2 != null) {
                            Object obj2 = IncidentListAdapter.this.adapterItems.get(holder2.getAdapterPosition());
                            Intrinsics.checkNotNullExpressionValue(it, "it");
                            listener2.onRowAction(obj2, it, ((IncidentViewHolder)this.owner).getAdapterPosition());
                        }
                        break;
                    }
                    case 2: {
                        IncidentViewHolder holder3 = (IncidentViewHolder)this.owner;
                        RowActionListener listener3 = IncidentListAdapter.this.listener;
                        if(listener3 != null) {
                            Object obj3 = IncidentListAdapter.this.adapterItems.get(holder3.getAdapterPosition());
                            Intrinsics.checkNotNullExpressionValue(it, "it");
                            listener3.onRowAction(obj3, it, ((IncidentViewHolder)this.owner).getAdapterPosition());
                        }
                        break;
                    }
                    case 3: {
                        IncidentViewHolder holder4 = (IncidentViewHolder)this.owner;
                        RowActionListener listener4 = IncidentListAdapter.this.listener;
                        if(listener4 != null) {
                            Object obj4 = IncidentListAdapter.this.adapterItems.get(holder4.getAdapterPosition());
                            Intrinsics.checkNotNullExpressionValue(it, "it");
                            listener4.onRowAction(obj4, it, ((IncidentViewHolder)this.owner).getAdapterPosition());
                        }
                        break;
                    }
                    case 4: {
                        IncidentViewHolder holder5 = (IncidentViewHolder)this.owner;
                        RowActionListener listener5 = IncidentListAdapter.this.listener;
                        if(listener5 != null) {
                            Object obj5 = IncidentListAdapter.this.adapterItems.get(holder5.getAdapterPosition());
                            Intrinsics.checkNotNullExpressionValue(it, "it");
                            listener5.onRowAction(obj5, it, ((IncidentViewHolder)this.owner).getAdapterPosition());
                        }
                        break;
                    }
                    case 5: {
                        IncidentViewHolder holder6 = (IncidentViewHolder)this.owner;
                        RowActionListener listener6 = IncidentListAdapter.this.listener;
                        if(listener6 != null) {
                            Object obj6 = IncidentListAdapter.this.adapterItems.get(holder6.getAdapterPosition());
                            Intrinsics.checkNotNullExpressionValue(it, "it");
                            listener6.onRowAction(obj6, it, ((IncidentViewHolder)this.owner).getAdapterPosition());
                        }
                        break;
                    }
                    default:
                        throw null;
                }
            }
        }
    }

    /**
     * Fills the cached views of a recycled holder from the item at the position; that item must be
     * an InjuryEntity or the cast throws.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        IncidentViewHolder holder2 = (IncidentViewHolder)holder;
        Intrinsics.checkNotNullParameter(holder2, "holder");
        Object obj = adapterItems.get(position);
        Intrinsics.checkNotNullExpressionValue(obj, "adapterItems[position]");
        InjuryEntity item = (InjuryEntity)obj;
        holder2.nameView.setText(item.getChild());
        // Only a null parent signature reads unsigned; an empty string reads signed, although the
        // selection check below treats empty as unsigned.
        holder2.statusView.setText(item.getParentSignature() == null ? this.getContext().getString(R.string.unsigned) : this.getContext().getString(R.string.signed));
        holder2.staffView.setText(item.getStaffName());
        // With no date added the time text is not touched, so a reused holder keeps whatever text
        // it had before.
        if(item.getDateAdded() != null) {
            holder2.timeView.setText(item.getDateAdded().getDateString("dd MMM, yyyy"));
        }

        if(item.getViewed() == null || item.getViewed().isEmpty()) {
            // It hides the viewed count and last view when nobody has viewed the
            // incident.
            holder2.viewedLayout.setVisibility(View.GONE);
        }
        else {
            holder2.viewedLayout.setVisibility(View.VISIBLE);
            // The count is the list size, so three viewers show "3".
            holder2.viewedCountView.setText(String.valueOf(item.getViewed().size()));
            // The last list entry supplies the viewer's user and datetime; with three entries that
            // is index 2.
            UserEntity lastViewer = item.getViewed().get(item.getViewed().size() - 1);
            // User text and the date string are joined with no separator because the pattern
            // begins with a space; the single combined string is the one argument.
            Object[] view_name = {lastViewer.getUser() + lastViewer.getDatetime().getDateString(" dd MMM, yyy hh:mm a")};
            // The last_view_holder resource, the one-element argument array and its count are
            // passed to JsonBuilder.format, whose result becomes the last view text.
            String lastViewText = JsonBuilder.format(view_name, 1, this.getContext().getString(R.string.last_view_holder), "java.lang.String.format(format, *args)");
            holder2.lastViewView.setText(lastViewText);
        }

        // Signed incidents are marked; unsigned ones only for non-admin staff who did not report them.
        boolean selected = true;
        // A missing staff type reads as the empty string, which counts as non-admin.
        String userType = Prefs.INSTANCE.getString("pref_staff_type", "");
        View frontView = holder2.frontView;
        // Example: a signed row gives true; unsigned with admin gives false; unsigned, non-admin,
        // pref_user_id "7" and staffId "7" gives false, while staffId "9" gives true.
        if(item.getParentSignature() == null || item.getParentSignature().length() == 0) {
            if(Intrinsics.areEqual(userType, "admin")) {
                selected = false;
            }
            else {
                // A missing pref_user_id reads as empty, which matches no non-empty staffId, so
                // the row stays selected.
                selected = !Intrinsics.areEqual(Prefs.INSTANCE.getString("pref_user_id", ""), item.getStaffId());
            }
        }

        // Setting selected on every bind is needed because holders are recycled; a value left from
        // a previous row would otherwise show.
        frontView.setSelected(selected);
    }

    /**
     * Inflates item_incident_list without attaching it, since RecyclerView attaches the row
     * itself.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        Context context = parent.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "parent.context");
        // Replaces the stored context with the parent's each time a holder is created;
        // onBindViewHolder reads its strings from this context.
        this.setContext(context);
        View view = LayoutInflater.from(this.getContext()).inflate(R.layout.item_incident_list, parent, false);
        Intrinsics.checkNotNullExpressionValue(view, "view");
        return new IncidentViewHolder(view);
    }
}
