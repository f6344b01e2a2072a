/*
 * Shows calendar events as rows with a title, start time, start date and an enabled state. The
 * constructor hands the activity, list and click listener to the base adapter. onCreateViewHolder
 * inflates item_calendar_event into an EventViewHolder, which looks up its views once.
 * onBindViewHolder then fills those views from the entity at the row's position, and row clicks go
 * back through rowActionListener with the clicked entity.
 */
package app.calendar;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.base.adapter.BaseRecyclerAdapter;
import app.core.ViewIds;
import app.recycler.RowActionListener;
import au.com.dortelio.entity.CalendarEntity;
import au.com.dortelio.eu.R;
import au.com.dortelio.mvvm.base.BaseActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public final class CalendarEventAdapter extends BaseRecyclerAdapter {

    public CalendarEventAdapter(BaseActivity ctx, RowActionListener itemClick, List<CalendarEntity> items) {
        setContext(ctx);
        setItems(items);
        rowActionListener = itemClick;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        // This cast holds because onCreateViewHolder creates only EventViewHolder instances.
        EventViewHolder eventHolder = (EventViewHolder) holder;
        CalendarEntity event = (CalendarEntity) adapterItems.get(i);
        eventHolder.titleText.setText(event.getTitle());

        // Both texts come from the same start instant and use the device's default time zone, so a
        // start at five past two in the afternoon shows "14:05". Locale.US makes the date show an
        // English month abbreviation with the day padded to two digits.
        long timeInMilli = event.getStartDate().getDate();
        eventHolder.timeText.setText(new SimpleDateFormat("HH:mm", Locale.US).format(new Date(timeInMilli)));
        eventHolder.dateText.setText(
                new SimpleDateFormat("MMM dd, yyyy", Locale.US).format(new Date(timeInMilli)));
        // The event view is disabled when the entity reports its centre closed.
        eventHolder.eventView.setEnabled(!event.isCentreClosed());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(getContext())
                .inflate(R.layout.item_calendar_event, parent, false);
        return new EventViewHolder(view);
    }

    public final class EventViewHolder extends RecyclerView.ViewHolder {
        public TextView dateText;
        public TextView titleText;
        public TextView timeText;
        public View eventView;

        public EventViewHolder(View itemView) {
            super(itemView);
            dateText = itemView.findViewById(ViewIds.item_event_tv_date);
            titleText = itemView.findViewById(ViewIds.item_event_tv_title);
            timeText = itemView.findViewById(ViewIds.item_event_time);
            eventView = itemView.findViewById(ViewIds.item_event_view);

            itemView.findViewById(ViewIds.item_event_ll).setOnClickListener(v -> {
                // The listener and the row position are both read at click time, so the entity
                // sent matches the row's current position; with no listener set, the click does
                // nothing.
                RowActionListener listener = rowActionListener;
                if (listener != null) {
                    listener.onRowAction(
                            adapterItems.get(getAdapterPosition()),
                            v,
                            0);
                }
            });
        }
    }
}
