/*
 * Lists today's temperature records for the children attending a chosen room and saves a time
 * against a row. onViewReady shows the time field, turns on a touch scroll bar with an alphabetic
 * indicator and fills the room spinner. Each filter change starts the refresh indicator and asks
 * the view model for attending children. Results come back through showTemperatureRecords, which
 * stops the indicator and installs a new adapter. A row action passes the row's entity and the
 * typed time to the view model.
 */
package app.report.touchscroll

import android.text.format.DateFormat
import android.view.View
import app.core.ViewIds
import app.network.DataService
import app.recycler.RowActionListener
import app.session.centreId
import app.session.userId
import app.session.userToken
import app.ui.report.ReportListFragment
import au.com.dortelio.entity.ReportEntity
import au.com.dortelio.eu.R
import au.com.dortelio.ui.report.reports.ReportActivity
import au.com.dortelio.ui.view.CustomTextView
import com.turingtechnologies.materialscrollbar.AlphabetIndicator
import com.turingtechnologies.materialscrollbar.TouchScrollBar
import java.util.Date

class TemperatureReportFragment : ReportListFragment<TemperatureView, TemperaturePresenter>(), TemperatureView,
        RowActionListener {

    override fun getLayoutId(): Int = R.layout.fragment_report

    override fun onFilterChanged(spinnerClicked: Boolean) {
        val roomPosition = spnRoom.selectedItemPosition
        refreshLayout.isRefreshing = true
        // Spinner position 0 stands for no particular room and is sent as "-". Any other position
        // indexes rooms directly, so the two must stay aligned.
        val roomId = if (roomPosition != 0) {
            rooms[roomPosition].id
        }
        else {
            "-"
        }
        viewModel.getAttendingChildren(
            DataService().rxDataApi,
            centreId,
            userId,
            userToken,
            DateFormat.format("yyyy-MM-dd", Date()).toString(),
            roomId
        )
    }

    override fun onRowAction(data: Any?, view: View, position: Int) {
        val entity = data as ReportEntity
        // The time field is looked up by id on each row action, and its text is passed untrimmed,
        // so surrounding spaces reach the view model.
        val tempTime = requireView().findViewById<CustomTextView>(ViewIds.report_list_edt_sytalio).text.toString()
        viewModel.saveTemperatureDetails(entity, tempTime)
    }

    override fun showTemperatureRecords(recordList: MutableList<ReportEntity>) {
        refreshLayout.isRefreshing = false
        // Rebuilding the adapter on each result also routes row actions back to this fragment.
        recyclerView.adapter = TemperatureAdapter(requireBaseActivity(), this, recordList)
    }

    /**
     * Overrides a supertype member with no body, so a request to open the report listing does
     * nothing here.
     */
    override fun openReportListing() {

    }

    override fun onViewReady() {
        super.onViewReady()
        bindView(this)
        llSytalioTime.visibility = View.VISIBLE
        requireView().findViewById<TouchScrollBar>(ViewIds.report_list_touch_scroll_bar).visibility = View.VISIBLE
        // Each !! throws if the layout has no view with this id.
        requireView().findViewById<TouchScrollBar>(ViewIds.report_list_touch_scroll_bar)!!.setIndicator(AlphabetIndicator(requireBaseActivity()), true)
        // Lets the bar be dragged from any point along it, not only from its handle.
        requireView().findViewById<TouchScrollBar>(ViewIds.report_list_touch_scroll_bar)!!.setDraggableFromAnywhere(true)
        populateRoomSpinner((requireBaseActivity() as ReportActivity).rooms, -1)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
    override fun getViewModelClass(): Class<TemperaturePresenter> = TemperaturePresenter::class.java
}
