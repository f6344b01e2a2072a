/*
 * Shows a month calendar with the events the presenter loads, a list of those events below it, and
 * toolbar buttons for a PDF link and for adding events to the device calendar. onViewReady sets up
 * the list, listeners and toolbar, then asks the presenter for events and the PDF; the answers
 * come back through showEvents and showPdf. The right toolbar button's tag carries the PDF URL
 * from showPdf to openReportListing. calendarEvents carries the last non-empty event list to the
 * export that runs once calendar permissions are granted. selectedYear decides whether a date
 * change needs a new load or only a redraw.
 */
package app.calendar

import android.content.Intent
import android.content.pm.PackageManager
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageButton
import androidx.recyclerview.widget.RecyclerView
import app.base.adapter.ViewModelFragment
import app.core.ViewIds
import app.notifications.decoration.DividerItemDecoration
import app.recycler.RowActionListener
import app.session.NavigationHolder
import app.session.Prefs
import app.session.UiHelper
import au.com.dortelio.entity.CalendarEntity
import au.com.dortelio.eu.R
import au.com.dortelio.ui.eventdetail.EventDetailActivity
import au.com.dortelio.ui.main.MainActivity
import au.com.dortelio.ui.view.CalendarView
import au.com.dortelio.ui.view.CustomTextView
import au.com.dortelio.ui.view.LinearLayoutManagerWrapper

class CalendarFragment : ViewModelFragment<CalendarView2, CalendarPresenter>(),
    CalendarView2, RowActionListener, CalendarView.OnDateChangeListener {

    /**
     * Holds the last non-empty list given to showEvents. A null or empty result leaves the
     * previous value in place, and this list is what the permission callback exports.
     */
    @JvmField var calendarEvents: List<CalendarEntity>? = null
    /**
     * Holds the year last requested from the presenter. It is set in onViewReady and updated in
     * onDateChanged.
     */
    private var selectedYear = 0

    override fun getViewModelClass(): Class<CalendarPresenter> {
        return CalendarPresenter::class.java
    }

    /**
     * Makes the PDF button visible and parks the URL in its tag, where openReportListing reads it
     * back as a String; that cast only holds once this has run.
     */
    override fun showPdf(url: String) {

        val imageButton = requireView().findViewById<ImageButton>(ViewIds.toolbar_btn_right)

        with(imageButton) {
            visibility = View.VISIBLE
            tag = url
        }
    }

    /**
     * The calendar widget gets the new list even when it is null, so its markings are replaced on
     * every result.
     */
    override fun showEvents(events: List<CalendarEntity>?) {

        (requireBaseActivity() as MainActivity).navigationEnabled = true

        val calendarView = requireView().findViewById<CalendarView>(ViewIds.calendar_calendar_view)

        with(calendarView) {
            this.events = events
            refreshView()
        }

        // With no events, the label, the list and the add-to-calendar button are hidden, and
        // calendarEvents is left untouched.
        if (events.isNullOrEmpty()) {
            requireView().findViewById<CustomTextView>(ViewIds.calendar_tv_events).visibility =
                View.GONE
            requireView().findViewById<RecyclerView>(ViewIds.calendar_recycler_view)
                ?.visibility = View.GONE
            requireView().findViewById<ImageButton>(ViewIds.toolbar_btn_filter).visibility =
                View.GONE
            return
        }

        calendarEvents = events
        requireView().findViewById<CustomTextView>(ViewIds.calendar_tv_events).visibility =
            View.VISIBLE
        requireView().findViewById<RecyclerView>(ViewIds.calendar_recycler_view)?.visibility =
            View.VISIBLE
        requireView().findViewById<ImageButton>(ViewIds.toolbar_btn_filter).visibility =
            View.VISIBLE
        requireView().findViewById<RecyclerView>(ViewIds.calendar_recycler_view)
            ?.let { recyclerView -> recyclerView.isNestedScrollingEnabled = false }

        // The adapter is attached 200 ms later on the main thread. view is read with a safe call,
        // so if the fragment's view is gone by then, no adapter is set.
        Handler(Looper.getMainLooper()).postDelayed({

            val position = DEFAULT_POSITION
            val calendarEventAdapter = CalendarEventAdapter(requireBaseActivity(), this, events)
            view?.findViewById<RecyclerView>(ViewIds.calendar_recycler_view)?.let { recyclerView ->
                recyclerView.adapter = calendarEventAdapter
            }

        }, 200)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_calendar
    }

    override fun setupToolbarButtons() {
        super.setupToolbarButtons()
        requireView().findViewById<CustomTextView>(ViewIds.toolbar_txt_title)
            .setText(R.string.title_calendar)
        requireView().findViewById<ImageButton>(ViewIds.toolbar_btn_left)
            .setImageResource(R.drawable.ic_action_menu)

        // The PDF button starts hidden until showPdf supplies a URL.
        val imageButton = requireView().findViewById<ImageButton>(ViewIds.toolbar_btn_right)

        with(imageButton) {
            visibility = View.GONE
        }

        requireView().findViewById<ImageButton>(ViewIds.toolbar_btn_right)
            .setImageResource(R.drawable.ic_action_pdf)

        requireView().findViewById<ImageButton>(ViewIds.toolbar_btn_filter)
            .setImageResource(R.drawable.ic_event_add)
    }

    override fun onViewReady() {

        bindView(this)

        val mLayoutManager = LinearLayoutManagerWrapper(
            requireBaseActivity(),
            androidx.recyclerview.widget.LinearLayoutManager.VERTICAL,
            false
        )

        requireView().findViewById<RecyclerView>(ViewIds.calendar_recycler_view)?.let { recyclerView ->
            recyclerView.setHasFixedSize(true)
            recyclerView.layoutManager = mLayoutManager

            val dividerItemDecoration = DividerItemDecoration(
                requireBaseActivity(),
                R.drawable.divider_line
            )
            recyclerView.addItemDecoration(dividerItemDecoration)
        }

        // Tapping opens a confirm dialog whose listener is a CalendarPermissionListener built on
        // this fragment.
        requireView().findViewById<ImageButton>(ViewIds.toolbar_btn_filter)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    UiHelper.showDialog(
                        requireBaseActivity(),
                        getString(R.string.calendar),
                        getString(R.string.add_events_to_calendar),
                        getString(R.string.ok),
                        getString(R.string.cancel),
                        CalendarPermissionListener(this@CalendarFragment),
                        null,
                        true
                    )
                }
            })

        val calendarView = requireView().findViewById<CalendarView>(ViewIds.calendar_calendar_view)

        calendarView.setOnDateChangeListener(this)

        // The year is recorded before the first load, so onDateChanged can tell whether a later
        // change moves into another year.
        selectedYear = calendarView.year

        viewModel.loadEvents(requireBaseActivity(), calendarView.month, calendarView.year)
        viewModel.exportEventsPdf()
    }

    override fun openReportListing() {

        val url = requireView().findViewById<ImageButton>(ViewIds.toolbar_btn_right).tag as String

        // Result unused; the read refreshes the cached preferences
        Prefs.getString("pref_centre_name", "")

        NavigationHolder.openInCustomTab(requireBaseActivity(), url)
    }

    /**
     * The row item is cast to CalendarEntity, and only its id is passed to the detail screen,
     * under the extra key intent_event_details.
     */
    override fun onRowAction(item: Any?, view: View, position: Int) {

        val activity = requireBaseActivity()
        val eventId = (item as CalendarEntity).id
        val intent = Intent(activity, EventDetailActivity::class.java)
        intent.putExtra("intent_event_details", eventId)
        activity.startActivity(intent)
    }

    /**
     * requestCode is not checked. Export runs only when at least one result came back and every
     * result is granted, using the month the calendar widget shows at that moment.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {

        if (grantResults.isNotEmpty())
        {
            for (mResult in grantResults) {
                if (mResult != PackageManager.PERMISSION_GRANTED) return
            }

            viewModel.exportEvents(
                requireBaseActivity(),
                calendarEvents,
                requireView().findViewById<CalendarView>(ViewIds.calendar_calendar_view).month
            )
        }
    }

    /**
     * Moving between months within the selected year only redraws the calendar from the events it
     * already holds. Moving into another year stores that year and asks the presenter to load
     * again for the new month and year.
     */
    override fun onDateChanged(month: Int, year: Int) {

        if (year != selectedYear) {
            selectedYear = year
            viewModel.loadEvents(requireBaseActivity(), month, year)
        } else {
            requireView().findViewById<CalendarView>(ViewIds.calendar_calendar_view).refreshView()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        private const val DEFAULT_POSITION = 0
    }
}
