/*
 * Lists every day of the current year on a wheel, one label per day, with today's label replaced
 * by the today string. Items start from the first day of the year in UtcCalendarHelper's zone, so
 * an item's position is its day offset from that day. On selection, getDateAt turns the label back
 * into a Date by reparsing it and restoring the year from the item's distance to today's position,
 * and the listener gets that Date. dateFormat stays null until initDateFormat runs, so formatting
 * and parsing rely on that call having happened.
 */
package au.com.dortelio.ui.view.datetimepicker.widget

import android.content.Context
import android.text.format.DateUtils
import android.util.AttributeSet
import app.core.common.ui.widget.time.UtcCalendarHelper
import au.com.dortelio.eu.R
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date

class WheelDayPicker : WheelPicker {

    interface OnDaySelectedListener {
        fun onDaySelected(picker: WheelDayPicker, position: Int, value: String, date: Date?)
    }

    private var dateFormat: SimpleDateFormat? = null

    private var daySelectedListener: OnDaySelectedListener? = null

    constructor(context: Context?) : super(context!!, null)

    constructor(context: Context?, attrs: AttributeSet?) : super(context!!, attrs)

    override fun buildItems(): List<String> {
        val items: MutableList<String> = mutableListOf()
        val calendar = Calendar.getInstance()
        calendar.timeZone = UtcCalendarHelper.timeZone
        calendar.set(Calendar.DAY_OF_YEAR, 1)
        // Gives 365 or 366 items, one for each day of the year.
        val count = calendar.getActualMaximum(Calendar.DAY_OF_YEAR)
        for (i in 0 until count) {
            val text = if (DateUtils.isToday(calendar.timeInMillis)) {
                todayText!!
            } else formatDate(calendar.time)
            items += text
            calendar.add(Calendar.DAY_OF_YEAR, 1)
        }
        return items
    }

    override fun getCurrentValue(): Any = todayText!!

    override fun initDateFormat() {
        dateFormat = SimpleDateFormat("EEE MMM dd", getCurrentLocale())
        dateFormat!!.timeZone = UtcCalendarHelper.timeZone
    }

    override fun onItemSelected(position: Int, item: Any) {
        val value = item as String
        daySelectedListener?.onDaySelected(
            this, position, value, getDateAt(position)
        )
    }

    @Suppress("IMPLICIT_CAST_TO_ANY")
    fun getDateAt(position: Int): Date? {
        val text = mAdapter!!.items!![position].toString()
        val todayCalendar: Calendar = Calendar.getInstance()
        todayCalendar.timeZone = UtcCalendarHelper.timeZone
        // Today's index is the anchor for the offset: an item at position p lies p minus this
        // index days from today.
        val todayItemPos = mAdapter!!.items!!.indexOf(todayText)

        val selectDate = if (todayText == text)
            todayCalendar.time
        else try
        {
            // The pattern has no year, so the item's year is appended and parsed with the date.
            SimpleDateFormat("${dateFormat!!.toPattern()} yyyy", getCurrentLocale()).apply {
                timeZone = UtcCalendarHelper.timeZone
            }.parse("$text ${(todayCalendar.clone() as Calendar).apply {
                add(Calendar.DAY_OF_MONTH, position - todayItemPos)
            }[Calendar.YEAR]}")
        } catch (e: ParseException) {
            // A label that fails to parse leaves selectDate null, so getDateAt returns null.
            e.printStackTrace()
            null
        }
        selectDate?.let {
            // The year is taken from today shifted by the item offset
            val selCalendar = UtcCalendarHelper.toUtcCalendar(it)
            // For example, with today at index 40 and the item at 45, today plus 5 days supplies
            // the year written into the parsed date.
            todayCalendar.add(Calendar.DAY_OF_MONTH, position - todayItemPos)
            selCalendar[Calendar.YEAR] =
                todayCalendar[Calendar.YEAR]
            return selCalendar.time
        }
        return null
    }


    fun setTodayText(text: String?) {
        // Finds the entry that still matches the resource string; if none matches, nothing
        // changes.
        val pos = mAdapter!!.items!!.indexOf(todayText)
        if (pos == -1) return
        (mAdapter!!.items as ArrayList<String?>)[pos] = text
        updateItems()
    }


    @Suppress("UNCHECKED_CAST")
    fun getCurrentDate(): Date? {
        // Maps the wheel's current position to its date through the same offset logic.
        return getDateAt(super.getCurrentItemPosition())
    }

    val todayText: String?
        get() {
            return getStringRes(R.string.picker_today)
        }

    fun formatDate(value: Any?): String {
        return dateFormat!!.format(value)
    }

    fun setOnDaySelectedListener(listener: OnDaySelectedListener?) {
        daySelectedListener = listener
    }
}
