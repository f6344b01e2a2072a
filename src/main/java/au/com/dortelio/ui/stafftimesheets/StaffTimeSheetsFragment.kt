/*
 * Shows the timesheet rows for one date, taken from the fragment arguments, and lets a row tap
 * sign a staff member in or out. onViewReady binds the fragment to the presenter, builds the list
 * around one TimeSheetAdapter and starts loadTimeSheets, which shows the progress bar until
 * showRosters delivers data. The timeSheets field is shared state: showRosters replaces it, and a
 * local sort broadcast re-sorts it and pushes it to the same adapter. The receiver is registered
 * in onResume and removed in onPause, so sort broadcasts sent while paused are never applied.
 */
package au.com.dortelio.ui.stafftimesheets

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.view.View
import android.widget.ProgressBar
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import au.com.dortelio.entity.RosterEntity
import au.com.dortelio.eu.R
import au.com.dortelio.ui.view.LinearLayoutManagerWrapper
import app.base.adapter.ViewModelFragment
import app.feature.roster.RosterSortPresenter
import app.feature.roster.RosterSortView
import app.feature.roster.TimeSheetAdapter
import app.notifications.decoration.DividerItemDecoration
import app.recycler.RowActionListener
import java.util.Date

class StaffTimeSheetsFragment : ViewModelFragment<RosterSortView, RosterSortPresenter>(),
    RosterSortView, RowActionListener {

    /**
     * The adapter is created once in onViewReady and reused afterwards. showRosters and the sort
     * receiver only swap its items, so both need onViewReady to have run first.
     */
    lateinit var mAdapter: TimeSheetAdapter
     /**
      * This is null when the argument is missing. It is passed unchanged to both the adapter and
      * the presenter's loadTimeSheets.
      */
     var timeSheetDate: String? = ""
    /**
     * This holds the last list delivered by showRosters, so the sort receiver can reorder it
     * without a reload.
     */
    var timeSheets: ArrayList<RosterEntity> = arrayListOf()

    override fun getLayoutId() = R.layout.fragment_staff_time_sheets

    override fun getViewModelClass() = RosterSortPresenter::class.java

    override fun onViewReady() {
        bindView(this)

        timeSheetDate = arguments?.getString("BUNDLE_TIME_SHEET_DATE")

        val rv = requireView().findViewById<RecyclerView>(R.id.fm_staff_time_sheets_rv)
        val mLayoutManager = LinearLayoutManagerWrapper(requireBaseActivity(),
            RecyclerView.VERTICAL, false)

        rv?.apply {
            // Fixed size tells RecyclerView that item changes never alter its own dimensions.
            setHasFixedSize(true)
            layoutManager = mLayoutManager
            addItemDecoration(DividerItemDecoration(requireBaseActivity(),
                R.drawable.divider_line))
        }
        mAdapter = TimeSheetAdapter(requireBaseActivity(), timeSheetDate, this)
        requireView().findViewById<RecyclerView>(R.id.fm_staff_time_sheets_rv).adapter = mAdapter

        requireView().findViewById<SwipeRefreshLayout>(R.id.fm_staff_time_sheets_srl).apply {
            // The spinner is cleared at once, and the progress bar shown by loadTimeSheets takes
            // over as the loading cue.
            setOnRefreshListener {
                isRefreshing = false
                loadTimeSheets()
            }
        }

        loadTimeSheets()
    }

    fun loadTimeSheets() {
        // The bar is hidden again only by showRosters or by the sort receiver.
        requireView().findViewById<ProgressBar>(R.id.fm_staff_time_sheets_bar).visibility =
            View.VISIBLE
        this.viewModel.loadTimeSheets(requireBaseActivity(), timeSheetDate)
    }

    /**
     * Only true triggers a fresh load. False does nothing, so this method never hides the bar
     * itself.
     */
    override fun setLoading(isLoading: Boolean) {
        if (isLoading) {
            loadTimeSheets()
        }
    }

    override fun showDates(dateRange: List<Date>) {}

    /**
     * The list is stored for later sorting, and the whole adapter is refreshed. The bar shown by
     * loadTimeSheets is then hidden.
     */
    override fun showRosters(timeSheets: List<RosterEntity>) {
        this.timeSheets = timeSheets as ArrayList<RosterEntity>
        mAdapter.apply {
            setItems(this@StaffTimeSheetsFragment.timeSheets)
            notifyDataSetChanged()
        }
        requireView().findViewById<ProgressBar>(R.id.fm_staff_time_sheets_bar).visibility =
            View.GONE
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * The tap goes to the presenter's signInOut for that row. The list changes here only if the
     * presenter later calls showRosters or setLoading(true).
     */
    override fun onRowAction(data: Any?, view: View, position: Int) {
        viewModel.signInOut(data as RosterEntity)
    }

    /**
     * The receiver reacts to the intent_staff_time_sheet_sort action. sortRosters returns its
     * result directly, so the bar is shown and hidden within this one call.
     */
    private val mUpdateSortReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            requireView().findViewById<ProgressBar>(R.id.fm_staff_time_sheets_bar).visibility =
                View.VISIBLE

            // The sort mode is read from StaffTimeSheetsActivity at receive time, so the sender
            // must set it before broadcasting.
            timeSheets = viewModel.sortRosters(timeSheets,
                StaffTimeSheetsActivity.sortMode)
            mAdapter.apply {
                setItems(timeSheets)
                notifyDataSetChanged()
            }
            requireView().findViewById<ProgressBar>(R.id.fm_staff_time_sheets_bar).visibility =
                View.GONE
        }
    }

    override fun onPause() {
        super.onPause()

        // Unregistering here pairs with the registration in onResume, so requireView is only
        // reached while the fragment is resumed.
        LocalBroadcastManager.getInstance(requireBaseActivity())
            .unregisterReceiver(mUpdateSortReceiver)
    }

    override fun onResume() {
        super.onResume()

        LocalBroadcastManager.getInstance(requireBaseActivity())
            .registerReceiver(mUpdateSortReceiver, IntentFilter("intent_staff_time_sheet_sort"))

    }
}
