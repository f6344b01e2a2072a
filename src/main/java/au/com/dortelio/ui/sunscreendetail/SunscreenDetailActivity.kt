/*
 * Shows sunscreen reports with a room spinner that narrows them by room name, and deletes a report
 * after confirmation. initViews configures the list and requests the centre's rooms through
 * DataService, with a callback wrapping the view model. It also asks the view model for reports;
 * both answers may arrive in either order. onReportsLoaded keeps the full list in reports, and
 * every filter builds a fresh adapter from it. openReports moves on to ReportActivity for the
 * sunscreen page and closes this screen.
 */
package au.com.dortelio.ui.sunscreendetail

import android.content.DialogInterface
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.AdapterView
import androidx.recyclerview.widget.OrientationHelper
import app.network.DataService
import app.session.RoomsResponseCallback
import app.session.UiHelper
import app.session.getCentreId
import app.session.getUserId
import app.session.getUserToken
import app.room.report.ReportAdapter
import app.room.report.RoomListCallback
import app.room.report.RoomReportPresenter
import app.room.report.RoomReportView
import app.recycler.RowActionListener
import au.com.dortelio.entity.ReportEntity
import au.com.dortelio.entity.RoomEntity
import au.com.dortelio.eu.R
import au.com.dortelio.mvvm.base.BaseViewModelActivity
import au.com.dortelio.ui.report.reports.ReportActivity
import au.com.dortelio.ui.view.LinearLayoutManagerWrapper
import kotlinx.android.synthetic.main.activity_report_details.*

class SunscreenDetailActivity : BaseViewModelActivity<RoomReportView, RoomReportPresenter>(), RoomReportView, RowActionListener {

    // Replaced on every showReports call, so it always belongs to the list currently shown.
    lateinit var mAdapter: ReportAdapter
    // Full unfiltered list; spinner filtering copies from it and never shrinks it.
    var reports: ArrayList<ReportEntity>? = null

    override fun setupToolbar() {
        super.setupToolbar()
        toolbar_btn_left.setImageResource(R.drawable.ic_action_back)
        toolbar_txt_title.setText(R.string.title_sunscreen_details)
        toolbar_btn_right.setImageResource(R.drawable.ic_action_sun)
        // A transparent tint hides the sun icon while the button keeps its place.
        toolbar_btn_right.imageTintList = ColorStateList.valueOf(Color.TRANSPARENT)
    }

    override fun getLayoutResId() = R.layout.activity_report_details

    override fun getViewModelClass(): Class<RoomReportPresenter> = RoomReportPresenter::class.java

    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)
        attachView(this)

        report_details_recycler_view.setSwipeMode(1)

        report_details_recycler_view?.run {
            setHasFixedSize(false)
            layoutManager = LinearLayoutManagerWrapper(this@SunscreenDetailActivity, OrientationHelper.VERTICAL, false)
        }

        // Only the tablet variant of this layout contains the view
        val layout = LayoutInflater.from(this).inflate(R.layout.layout_tablet, null)
        val tabletView = layout.findViewById<View>(R.id.layout_tablet)
        // Phones have no tablet marker view, so the extra filter spinner is hidden there.
        if (tabletView == null) report_list_spn_filter.visibility = View.GONE

        report_list_ll_filter.visibility = View.VISIBLE

        fun loadRooms() {
            val callback = RoomListCallback(viewModel)
            DataService().dataApi.getCentreRooms(
                getCentreId(),
                app.session.getUserId(),
                getUserToken()

            ).enqueue(RoomsResponseCallback(this, callback))
        }

        loadRooms()
        // Rooms and reports load independently, hence the null check before filtering.
        viewModel.loadReports()
    }

    override fun openReports() {
        val intent = Intent(this, ReportActivity::class.java)
        intent.putExtra("intent_report_page", getString(R.string.sunscreen_application))
        startActivity(intent)
        finish()
    }

    override fun onReportsLoaded(changes: List<ReportEntity>) {
        // The cast expects the presenter to deliver an ArrayList.
        this.reports = changes as ArrayList<ReportEntity>
        showReports(changes)
    }

    fun showReports(reports: List<ReportEntity>?) {
        mAdapter = ReportAdapter(this, reports)
        report_details_recycler_view.adapter = mAdapter
    }

    override fun showRooms(rooms: List<RoomEntity>) {
        UiHelper.setupRoomSpinner(
            this,
            report_list_spn_room,
            rooms,
            -1,
            object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    adapterView: AdapterView<*>?,
                    view: View?,
                    i: Int,
                    l: Long
                ) {
                    // The first entry shows the reports of all rooms
                    if (i == 0) {
                        showReports(reports)
                        return
                    }
                    // Reports not loaded yet (or none), so the shown list is left unchanged.
                    if (reports.isNullOrEmpty()) return

                    val filteredNotes = arrayListOf<ReportEntity>()
                    // Spinner position i indexes rooms directly; e.g. choosing position 2 keeps
                    // reports whose room name equals rooms[2]'s.
                    val roomName = rooms[i].getRoomName()
                    for (note in reports!!) {
                        if (note.getRoomName() == roomName) filteredNotes.add(note)
                    }

                    showReports(filteredNotes)
                }

                override fun onNothingSelected(adapterView: AdapterView<*>?) {}
            }
        )
    }

    // The item and view are not checked; every row action leads to the delete confirmation.
    override fun onRowAction(item: Any?, view: View, action: Int) {
        val title = getString(R.string.delete)
        val msg = getString(R.string.msg_are_you_sure_want_to_delete)
        val okBtn = getString(R.string.ok)
        val cancelBtn = getString(R.string.cancel)

        UiHelper.showDialog(this, title, msg, okBtn, cancelBtn, DialogInterface.OnClickListener { di, i ->
            report_details_recycler_view.closeOpenedItems()
            val report = item as ReportEntity
            // Removed from both the full list and the adapter, since a filtered adapter holds a
            // different list than reports.
            reports?.remove(report)
            mAdapter.remove(report)
            val id = report.getId()
            // The server delete follows local removal and does not wait for its outcome.
            viewModel.deleteReport(id)
        }, null, false)
    }
}
