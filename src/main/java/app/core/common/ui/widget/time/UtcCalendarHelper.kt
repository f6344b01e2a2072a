/*
 * toUtcCalendar returns a new UTC calendar on each call, so its fields read a Date's UTC day and
 * callers may change it freely.
 */
package app.core.common.ui.widget.time

import java.util.Calendar
import java.util.Date
import java.util.TimeZone

/**
 * The picker wheels work in UTC, so a day's date doesn't shift with the device's zone.
 */
object UtcCalendarHelper {

    val timeZone: TimeZone = TimeZone.getTimeZone("UTC")

    fun toUtcCalendar(date: Date): Calendar {
        val calendar = Calendar.getInstance(timeZone)
        calendar.time = date
        return calendar
    }
}
