package app.session;

import android.app.Activity;
import android.content.ContentValues;
import android.database.Cursor;
import android.provider.CalendarContract;

import au.com.dortelio.entity.CalendarEntity;

import io.reactivex.functions.Consumer;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * Writes each event it is given into the device's first calendar (the caller has the calendar
 * permission). A month of 0 to 11 keeps only the events that start in that month; -1 keeps all.
 */
public final class CalendarEventInserter implements Consumer<CalendarEntity> {

    public final int month;
    public final Activity activity;

    public CalendarEventInserter(int month, Activity activity) {
        this.month = month;
        this.activity = activity;
    }

    @Override
    public void accept(CalendarEntity event) {
        long start = event.getStartDate().getDate();
        if (month >= 0) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(start);
            if (calendar.get(Calendar.MONTH) != month) return;
        }
        // An event without an end lasts no time.
        long end = event.getEndDate() != null ? event.getEndDate().getDate() : start;
        ContentValues values = new ContentValues();
        values.put(CalendarContract.Events.CALENDAR_ID, calendarId());
        values.put(CalendarContract.Events.DTSTART, start);
        values.put(CalendarContract.Events.DTEND, end);
        values.put(CalendarContract.Events.TITLE, event.getTitle());
        values.put(CalendarContract.Events.DESCRIPTION, event.getDescription());
        values.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
        activity.getContentResolver().insert(CalendarContract.Events.CONTENT_URI, values);
    }

    // The id of the first calendar on the device; 1, the usual local calendar, when none is listed.
    private long calendarId() {
        Cursor cursor = activity.getContentResolver().query(CalendarContract.Calendars.CONTENT_URI,
                new String[]{CalendarContract.Calendars._ID}, null, null, null);
        long id = 1;
        if (cursor != null) {
            if (cursor.moveToFirst()) id = cursor.getLong(0);
            cursor.close();
        }
        return id;
    }
}
