/*
 * RecyclerView adapter that lists meeting agenda entries. The constructor hands the MeetingEntity
 * list to setItems, and onCreateViewHolder inflates item_meeting_agenda into an AgendaViewHolder.
 * onBindViewHolder fills that holder's three TextViews from the entity at its position.
 */
package app.meeting.detail;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.base.adapter.BaseRecyclerAdapter;
import app.core.ViewIds;

import au.com.dortelio.entity.MeetingEntity;
import au.com.dortelio.eu.R;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class MeetingAgendaAdapter extends BaseRecyclerAdapter {
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AgendaViewHolder vh = (AgendaViewHolder) holder;

        Intrinsics.checkNotNullParameter(vh, "holder");

        Object agendaObj = adapterItems.get(position);
        Intrinsics.checkNotNullExpressionValue(agendaObj, "adapterItems[position]");
        // Each item must be a MeetingEntity; the cast throws otherwise.
        MeetingEntity agenda = (MeetingEntity) agendaObj;

        // By the lookups in AgendaViewHolder, staffText is the description view and agendaText is
        // the title view. The title therefore shows the staff name and the description shows the
        // agenda.
        vh.staffText.setText(agenda.getAgenda());
        vh.agendaText.setText(agenda.getStaff());

        // With no date added, the date view is not set. The pattern gives a month abbreviation, a
        // two-digit day and a four-digit year.
        if (agenda.getDateAdded() != null)
            vh.dateText.setText(agenda.getDateAdded().getDateString("MMM dd, yyyy"));
    }

    public final class AgendaViewHolder extends RecyclerView.ViewHolder {
        public final TextView staffText;
        public final TextView dateText;
        public final TextView agendaText;

        /**
         * Each lookup throws at once if the layout lacks that id.
         */
        public AgendaViewHolder(View view) {
            super(view);
            Intrinsics.checkNotNullParameter(view, "view");
            TextView tvAgenda = view.findViewById(ViewIds.item_staff_agenda_tv_title);
            Intrinsics.checkNotNullExpressionValue(tvAgenda, "view.item_staff_agenda_tv_title");
            agendaText = tvAgenda;
            TextView tvTime = view.findViewById(ViewIds.item_staff_agenda_tv_time);
            Intrinsics.checkNotNullExpressionValue(tvTime, "view.item_staff_agenda_tv_time");
            dateText = tvTime;
            TextView tvDes = view.findViewById(ViewIds.item_staff_agenda_tv_des);
            Intrinsics.checkNotNullExpressionValue(tvDes, "view.item_staff_agenda_tv_des");
            staffText = tvDes;
        }
    }

    public MeetingAgendaAdapter(List<MeetingEntity> agendas) {
        Intrinsics.checkNotNullParameter(agendas, "agendas");
        setItems(agendas);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        // attachToRoot is false, so the inflated item view itself is returned for the holder and
        // RecyclerView attaches it.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_meeting_agenda, parent, false);
        Intrinsics.checkNotNullExpressionValue(view, "view");
        return new AgendaViewHolder(view);
    }
}
