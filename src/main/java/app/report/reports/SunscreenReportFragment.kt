/*
 * Lists today's sunscreen records for the children attending a chosen room and saves a sunscreen
 * time against a row. onViewReady shows the time field and fills the room spinner. Each filter
 * change starts the refresh indicator and asks the view model for records. The view model answers
 * through showSunscreenRecords, which stops the indicator and installs a new adapter. A row action
 * sends the row's entity, with the typed time, back to the view model.
 */
package app.report.reports

import android.text.format.DateFormat
import android.view.View
import app.network.DataService
import app.recycler.RowActionListener
import app.session.centreId
import app.session.userId
import app.session.userToken
import app.ui.report.ReportListFragment
import au.com.dortelio.entity.ReportEntity
import au.com.dortelio.eu.R
import au.com.dortelio.ui.report.reports.ReportActivity
import java.util.Date

class SunscreenReportFragment : ReportListFragment<SunscreenView, SunscreenPresenter>(), SunscreenView,
        RowActionListener {

    override fun getLayoutId(): Int = R.layout.fragment_report

    override fun onFilterChanged(spinnerClicked: Boolean) {
        val roomPosition = spnRoom.selectedItemPosition
        refreshLayout.isRefreshing = true
        // Spinner position 0 means no particular room and is sent as "-". For example, position 2
        // sends rooms[2].id, so the rooms list must line up with the spinner positions.
        val roomId = if (roomPosition != 0) {
            rooms[roomPosition].id
        }
        else {
            "-"
        }
        // The date is always the device's current day, as yyyy-MM-dd.
        viewModel.getSunscreenAttendingChildren(DataService().rxDataApi, centreId, userId, userToken, DateFormat.format("yyyy-MM-dd", Date()).toString(), roomId)
    }

    override fun onRowAction(data: Any?, view: View, position: Int) {
        val entity = data as ReportEntity
        // The time is trimmed; an empty field is passed on as an empty string.
        val sunscreenTime = tvSytalio.text.toString().trim()
        viewModel.saveSunscreenTime(entity, sunscreenTime)
    }

    override fun showSunscreenRecords(recordList: MutableList<ReportEntity>) {
        refreshLayout.isRefreshing = false
        // A fresh adapter replaces the old one on every result, with this fragment receiving its
        // row actions.
        recyclerView.adapter = SunscreenAdapter(requireBaseActivity(), this, recordList)
    }

    override fun onViewReady() {
        super.onViewReady()
        bindView(this)
        llSytalioTime.visibility = View.VISIBLE
        populateRoomSpinner((requireBaseActivity() as ReportActivity).rooms, -1)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
    override fun getViewModelClass(): Class<SunscreenPresenter> = SunscreenPresenter::class.java
}
