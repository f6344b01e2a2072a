/*
 * Shows one month as a grid of day cells in a RecyclerView, with weeks starting on Monday, and
 * lets the user step between months. A single Calendar holds the displayed month. The next and
 * previous buttons shift it and report the new month and year to the registered listener.
 * refreshView rebuilds the CalendarEntity cells from that month and hands them to the inner
 * adapter: padding days from the neighbouring months, then the month's own days flagged for
 * Sunday, today and any matching event. The adapter turns each cell into a date label, a text
 * colour and the event and today markers. events must be set before refreshView runs, because
 * event flags are computed only during that rebuild.
 */
package au.com.dortelio.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import au.com.dortelio.entity.CalendarEntity
import au.com.dortelio.eu.R
import au.com.dortelio.ui.view.CustomTextView
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar
import java.util.Locale

class CalendarView : LinearLayout, View.OnClickListener {
    /**
     * Day counts for a non-leap year, indexed by the zero-based Calendar.MONTH; refreshView adds
     * February's leap day itself.
     */
    private val daysInMonth = intArrayOf(31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31)

    /**
     * Captured once at construction. The stored day, month and year are not refreshed if the view
     * outlives the date.
     */
    private var today = 0

    /**
     * Zero-based month and the year at construction, used with today to flag the current day in
     * refreshView.
     */
    private var currentMonth = 0

    private var currentYear = 0

    /**
     * The month on display; only onClick moves it, and refreshView reads its year and month to
     * build the grid.
     */
    private lateinit var calendar: Calendar

    private var adapter: CalendarDayAdapter? = null

    /**
     * Read only inside refreshView, so a change shows after the next refresh; each event's
     * startDate must be non-null or the !! in refreshView throws.
     */
    var events: List<CalendarEntity>? = null

    private var dateChangeListener: OnDateChangeListener? = null

    constructor(context: Context) : super(context) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        initView(context)
    }

    /**
     * Zero-based like Calendar.MONTH, so January is 0; this is also the value handed to
     * OnDateChangeListener.
     */
    val month: Int
        get() = calendar.get(Calendar.MONTH)

    val year: Int
        get() = calendar.get(Calendar.YEAR)


    /**
     * calendar is lateinit and must be assigned before the month and year getters are read below,
     * or they throw.
     */
    private fun initView(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.view_calendar, this, true)
        adapter = CalendarDayAdapter()
        findViewById<RecyclerView>(R.id.calendar_view_recycle_view).apply {
            // Seven columns, one per weekday, matching the rows of seven cells that refreshView
            // builds.
            layoutManager = GridLayoutManagerWrapper(context, 7, LinearLayoutManager.VERTICAL, false)
            adapter = this@CalendarView.adapter
        }
        calendar = Calendar.getInstance(Locale.getDefault())
        calendar.let {
            today = it.get(Calendar.DAY_OF_MONTH)
            currentMonth = month
            currentYear = year
        }
        findViewById<ImageButton>(R.id.calendar_view_btn_next_month).setOnClickListener(this)
        findViewById<ImageButton>(R.id.calendar_view_btn_prev_month).setOnClickListener(this)
    }

    /**
     * Rebuilds every cell for the displayed month and replaces the adapter's list. The list holds
     * leading cells from the previous month, then the month's days, then trailing cells until the
     * count is a multiple of seven.
     */
    fun refreshView() {
        // Locale.US keeps the month abbreviation in English whatever the device locale.
        findViewById<CustomTextView>(R.id.calendar_view_txt_date).text =
            SimpleDateFormat("MMM yyyy", Locale.US).format(Date(calendar.timeInMillis))

        val entities = arrayListOf<CalendarEntity>()

        var month = calendar.get(Calendar.MONTH) // JANUARY = 0
        val lastDayInMonth = daysInMonth[month]
        // January has no month - 1 entry, so December's length is used as its previous month.
        val lastDayPreviousMonth =
            if (month == Calendar.JANUARY) daysInMonth[Calendar.DECEMBER]
            else daysInMonth[month - 1]

        // The receiver starts on the first of the month and moves one day per cell, so
        // timeInMillis and get() inside the loops refer to the cell being built.
        GregorianCalendar(calendar.get(Calendar.YEAR), month, 1).run {
            val isLeapYear = isLeapYear(get(Calendar.YEAR))
            var numberDayOfMonth = lastDayInMonth
            var numberDayOfPreviousMonth = lastDayPreviousMonth
            // In a leap year the extra day goes to February itself, or to the previous-month count
            // when March is shown.
            if (isLeapYear) {
                if (month == Calendar.FEBRUARY)
                    numberDayOfMonth++
                else if (month == Calendar.MARCH)
                    numberDayOfPreviousMonth++
            }

            // first day of current month
            var firstDayInMonth = get(Calendar.DAY_OF_WEEK) - 2
            // DAY_OF_WEEK counts from Sunday = 1, so subtracting 2 gives Monday = 0, and Sunday
            // wraps from -1 to 6; the result is the number of leading cells. A month starting on a
            // Wednesday (4) gets 2.
            if (firstDayInMonth < 0) {
                firstDayInMonth += 7
            }

            var start = clone() as GregorianCalendar
            // Leading cells count back from the previous month's length and are marked invalid:
            // with 2 leading cells after a 30-day month they read 29 and 30.
            for (day in firstDayInMonth downTo 1) {
                start.add(Calendar.DAY_OF_YEAR, -day)
                CalendarEntity().run {
                    time = start.timeInMillis
                    isValid = false
                    this.day = (numberDayOfPreviousMonth - day + 1).toString()
                    entities.add(this)
                }
            }

            for (day in 1..numberDayOfMonth) {
                CalendarEntity().run {
                    time = timeInMillis
                    isValid = true
                    this.day = day.toString()
                    if (get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
                        isSun = true
                    }
                    // Today is flagged only while the displayed month and year match those
                    // captured at construction.
                    if (get(Calendar.YEAR) == currentYear && month == currentMonth && day == today) {
                        isToday = true
                    }
                    // start is reused as a scratch calendar for each event's date. The first event
                    // on the same year, month and day fills the cell's event fields and ends the
                    // search.
                    events?.let { eventList ->
                        for (event in eventList) {
                            start.timeInMillis = event.startDate!!.date
                            if (get(Calendar.YEAR) == start.get(Calendar.YEAR) &&
                                get(Calendar.MONTH) == start.get(Calendar.MONTH) &&
                                get(Calendar.DAY_OF_MONTH) == start.get(Calendar.DAY_OF_MONTH)
                            ) {
                                isHasEvent = true
                                eventType = event.eventType
                                isCentreClosed = event.isCentreClosed
                                break
                            }
                        }
                    }
                    entities.add(this)
                }
                add(Calendar.DAY_OF_YEAR, 1)
            }

            // Pads to a full week with next-month days numbered from 1: 2 leading plus 31 days
            // gives 33 cells, 33 % 7 = 5, so 2 more make 35.
            val total = entities.size
            if (total % 7 != 0) {
                val mod = 7 - total % 7
                for (nextDay in 1..mod) {
                    CalendarEntity().run {
                        time = timeInMillis
                        isValid = false
                        day = nextDay.toString()
                        entities.add(this)
                        if (get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
                            isSun = true
                        }
                    }
                    add(Calendar.DAY_OF_YEAR, 1)
                }
            }
        }

        adapter?.run {
            this.entities = entities
            notifyDataSetChanged()
        }
    }

    /**
     * Its list stays null until the first refreshView; getItemCount then reports 0, so
     * onBindViewHolder, which needs the list, is not reached.
     */
    private inner class CalendarDayAdapter :
        RecyclerView.Adapter<CalendarDayAdapter.CalendarDayViewHolder>() {
        var entities: List<CalendarEntity>? = null

        override fun onCreateViewHolder(
            parent: ViewGroup, viewType: Int
        ): CalendarDayViewHolder {
            return CalendarDayViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.item_calendar, parent, false)
            )
        }

        override fun onBindViewHolder(holder: CalendarDayViewHolder, position: Int) {
            entities!![position].let {
                holder.dateText.text = it.day
                // Event days get white text with the event drawable. Other days take their colour
                // from the flags, with Sunday checked first, so padding Sundays also get the
                // Sunday colour.
                if (it.isHasEvent) {
                    holder.dateText.setTextColor(context.getColor(R.color.white))
                    holder.eventImage.setImageResource(
                        when (it.eventType) {
                            3 -> R.drawable.ic_calendar_event_casual
                            2 -> R.drawable.ic_calendar_event_absent
                            1 -> R.drawable.ic_calendar_event_up_coming
                            else -> if (it.isCentreClosed) R.drawable.ic_calendar_centre_closed
                            else R.drawable.ic_calendar_event
                        }
                    )
                } else {
                    holder.dateText.setTextColor(
                        context.getColor(
                            when {
                                it.isSun -> R.color.calendar_btn_add
                                it.isValid -> R.color.colorPrimary
                                else -> R.color.view_calendar_disabled_item
                            }
                        )
                    )
                }
                // Both images are set on every bind because holders are recycled and would
                // otherwise keep the previous cell's state.
                holder.todayImage.visibility = if (it.isToday) View.VISIBLE else View.INVISIBLE
                holder.eventImage.visibility = if (it.isHasEvent) View.VISIBLE else View.INVISIBLE
            }
        }

        override fun getItemCount(): Int = entities?.size ?: 0

        inner class CalendarDayViewHolder(item: View) : RecyclerView.ViewHolder(item) {
            val dateText: TextView = item.findViewById(R.id.item_calendar_txt_date)
            val eventImage: ImageView = item.findViewById(R.id.item_calendar_imv_event)
            val todayImage: ImageView = item.findViewById(R.id.item_calendar_imv_today)
        }
    }

    /**
     * Moves the displayed month by one, rolling the year at December or January, and reports the
     * new zero-based month and year. Nothing is redrawn here; the grid changes only when
     * refreshView is next called.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.calendar_view_btn_next_month -> {
                calendar.add(Calendar.MONTH, 1)
            }

            R.id.calendar_view_btn_prev_month -> {
                calendar.add(Calendar.MONTH, -1)
            }
        }
        dateChangeListener?.onDateChanged(month, year)
    }

    fun setOnDateChangeListener(onDateChangeListener: OnDateChangeListener) {
        dateChangeListener = onDateChangeListener
    }

    /**
     * Called after each button press with the zero-based month and the year.
     */
    interface OnDateChangeListener {
        fun onDateChanged(month: Int, year: Int)
    }
}
