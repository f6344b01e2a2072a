package app.session;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.provider.CalendarContract;

import au.com.dortelio.entity.CalendarEntity;
import au.com.dortelio.eu.R;
import au.com.dortelio.mvvm.base.BaseActivity;

import io.reactivex.functions.Consumer;

import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.TimeZone;

/**
 * Copies events into the device's first calendar: title, description, start and end. It takes one
 * CalendarEntity or a list of them; a month from 0 to 11 keeps only the events starting in that
 * month, -1 keeps all. The activity's progress is hidden and the count added is shown.
 */
public final class CalendarEventInserter implements Consumer<Object> {

    private final int month;
    private final BaseActivity activity;

    public CalendarEventInserter(int month, BaseActivity activity) {
        this.month = month;
        this.activity = activity;
    }

    @Override
    public void accept(Object value) {
        List<?> events = value instanceof List ? (List<?>) value : Collections.singletonList(value);
        ContentResolver resolver = activity.getContentResolver();
        long calendarId = -1;
        Cursor cursor = resolver.query(CalendarContract.Calendars.CONTENT_URI,
                new String[]{CalendarContract.Calendars._ID}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                calendarId = cursor.getLong(0);
            }
            cursor.close();
        }
        activity.hideProgress();
        if (calendarId < 0) {
            activity.showMessageRes(R.string.err_no_device_calendar);
            return;
        }
        int added = 0;
        for (Object item : events) {
            CalendarEntity event = (CalendarEntity) item;
            if (event.getStartDate() == null) {
                continue;
            }
            long start = event.getStartDate().getDate();
            long end = event.getEndDate() != null ? event.getEndDate().getDate() : start;
            if (month >= 0) {
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(start);
                if (calendar.get(Calendar.MONTH) != month) {
                    continue;
                }
            }
            ContentValues values = new ContentValues();
            values.put(CalendarContract.Events.CALENDAR_ID, calendarId);
            values.put(CalendarContract.Events.TITLE, event.getTitle());
            values.put(CalendarContract.Events.DESCRIPTION, event.getDescription());
            values.put(CalendarContract.Events.DTSTART, start);
            values.put(CalendarContract.Events.DTEND, end);
            values.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
            if (resolver.insert(CalendarContract.Events.CONTENT_URI, values) != null) {
                added++;
            }
        }
        activity.showMessage(activity.getResources().getQuantityString(R.plurals.msg_events_added_to_calendar, added, added));
    }
}
