package app.session;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.provider.CalendarContract;

import au.com.dortelio.entity.CalendarEntity;

import io.reactivex.functions.Consumer;

import java.util.TimeZone;

/**
 * Copies each event it receives into the device calendar: the first calendar on the device, with
 * the event's title, description, start and end. month is the month the events were loaded for
 * (-1 when they were not loaded by month).
 */
public final class CalendarEventInserter implements Consumer<CalendarEntity> {

    public final int month;
    public final Context context;

    public CalendarEventInserter(int month, Context context) {
        this.month = month;
        this.context = context;
    }

    @Override
    public void accept(CalendarEntity event) {
        ContentResolver resolver = context.getContentResolver();
        long calendarId = 1;
        Cursor cursor = resolver.query(CalendarContract.Calendars.CONTENT_URI,
                new String[]{CalendarContract.Calendars._ID}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                calendarId = cursor.getLong(0);
            }
            cursor.close();
        }
        ContentValues values = new ContentValues();
        values.put(CalendarContract.Events.CALENDAR_ID, calendarId);
        values.put(CalendarContract.Events.TITLE, event.getTitle());
        values.put(CalendarContract.Events.DESCRIPTION, event.getDescription());
        values.put(CalendarContract.Events.DTSTART, event.getStartDate().getDate());
        values.put(CalendarContract.Events.DTEND, event.getEndDate().getDate());
        values.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
        resolver.insert(CalendarContract.Events.CONTENT_URI, values);
    }
}
