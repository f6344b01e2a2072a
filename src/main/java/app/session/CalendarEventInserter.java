/*
 * Consumer that turns one calendar entity into a row in the device calendar provider and reports
 * back on the hosting screen. Each accept call handles a single event. hideProgress runs on every
 * call, whether the event was inserted or skipped by the month filter.
 */
package app.session;

import android.content.ContentValues;
import android.provider.CalendarContract;

import au.com.dortelio.entity.CalendarEntity;
import au.com.dortelio.eu.R;
import au.com.dortelio.mvvm.base.BaseActivity;

import io.reactivex.functions.Consumer;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * Writes each event it is given into the device calendar (calendar id 1, the device's time zone),
 * then ends the screen's progress and says so. A month from 0 to 11 keeps only the events that
 * start in that month; -1 keeps every event. Needs the WRITE_CALENDAR permission.
 */
public final class CalendarEventInserter implements Consumer<CalendarEntity> {
    public final int month;
    public final BaseActivity activity;

    public CalendarEventInserter(int month, BaseActivity activity) {
        this.month = month;
        this.activity = activity;
    }

    @Override
    public void accept(CalendarEntity event) {
        long start = event.getStartDate().getDate();
        if (month != -1) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(start);
            // Calendar.MONTH is zero-based and read in the device's default time zone, so an event
            // starting in March has month 2 and is kept only when month is 2.
            if (calendar.get(Calendar.MONTH) != month) {
                activity.hideProgress();
                return;
            }
        }
        ContentValues values = new ContentValues();
        values.put(CalendarContract.Events.DTSTART, start);
        values.put(CalendarContract.Events.DTEND, event.getEndDate().getDate());
        values.put(CalendarContract.Events.TITLE, event.getTitle());
        values.put(CalendarContract.Events.DESCRIPTION, event.getDescription());
        values.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
        values.put(CalendarContract.Events.CALENDAR_ID, 1);
        // The insert runs on the calling thread through the activity's content resolver, and the
        // URI it returns is not used.
        activity.getContentResolver().insert(CalendarContract.Events.CONTENT_URI, values);
        activity.hideProgress();
        activity.showMessageRes(R.string.msg_event_added);
    }
}
