/*
 * Lists today's children for the selected room with their sleep entries and records a sleep or
 * sleep-check position for a child. onViewReady wires the adapter and room spinner.
 * onFilterChanged fetches sleep reports and children for the room and delivers the merged list
 * through the presenter to showAttendances. A popup choice arrives in onRowAction, which posts the
 * child's sytalio with the time field. CalvoTorCallback then updates the child and calls
 * showRecordedMessage to confirm and redraw.
 */
package app.report.calvotor

import android.view.View
import app.network.DataService
import app.recycler.RowActionListener
import app.session.getCentreId
import app.session.getCentreName
import app.session.getUserId
import app.session.getUserToken
import app.session.getUsername
import app.ui.report.ReportListFragment
import au.com.dortelio.entity.ReportEntity
import au.com.dortelio.entity.RoomEntity
import au.com.dortelio.entity.UserEntity
import au.com.dortelio.eu.R
import au.com.dortelio.ui.report.reports.ReportActivity
import com.google.gson.JsonObject
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.ArrayList

/**
 * Sleep-check report list. As RowActionListener it receives positions picked in
 * CalvoTorAdapter's popup.
 */
class CalvoTorFragment :
        ReportListFragment<SleepView, SleepPresenter>(),
        SleepView, RowActionListener {

    override fun getViewModelClass(): Class<SleepPresenter> {
        return SleepPresenter::class.java
    }

    override fun onViewReady() {
        super.onViewReady()
        bindView(this)

        refreshLayout.isEnabled = true

        // tvSytalio is the time source. Empty text both filters popup options and makes the callback
        // stamp the current time.
        mAdapter = CalvoTorAdapter(requireBaseActivity(), this, tvSytalio)

        recyclerView.adapter = mAdapter

        llSytalioTime.visibility = View.VISIBLE

        refreshLayout.setOnRefreshListener(this)

        // Requires the host to be a ReportActivity, whose rooms fill the room spinner.
        populateRoomSpinner((requireBaseActivity() as ReportActivity).rooms, -1)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_report
    }

    override fun onRefresh(silent: Boolean) {
        onFilterChanged(false)
    }

    override fun onFilterChanged(init: Boolean) {
        refreshLayout.isRefreshing = true

        var roomId: String? = "all"

        // Position 0 stands for all rooms; any other position indexes rooms directly, so rooms
        // must line up with the spinner entries.
        if (spnRoom.selectedItemPosition != 0) {
            val selectedRoom = rooms[spnRoom.selectedItemPosition] as RoomEntity
            roomId = selectedRoom.id
        }

        val presenter = viewModel

        // Sleep reports and room children are loaded together, then combined
        val sleepReports: Observable<List<ReportEntity>> =
                DataService().rxDataApi.getSleepChecks(getCentreId(), getUserId(), getUserToken(), roomId).toObservable()
        // zip emits only once both requests have returned, and results are handled on the main
        // thread by consumers wrapping the presenter; showAttendances turns off the refresh
        // indicator set above.
        Observable.zip(
                sleepReports.subscribeOn(Schedulers.io()),
                DataService().rxDataApi.getChildrenToday(getCentreId(), getUserId(), getUserToken(), roomId).toObservable()
                        .subscribeOn(Schedulers.io()),
                SleepMerger.INSTANCE)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(SleepSuccessConsumer<Any>(presenter), SleepErrorConsumer<Any>(presenter))
    }

    /**
     * action carries the row position and is not read here.
     */
    override fun onRowAction(item: Any?, v: View, action: Int) {
        if (item == null) return

        val presenter = viewModel

        val entity = item as UserEntity
        // The same time text goes to the server and to the callback, so the local entry's
        // timestamp matches what was sent; empty text means now.
        val time = tvSytalio.text.toString()

        val calvoTorContent = JsonObject()
        calvoTorContent.addProperty("Username", getUsername())
        calvoTorContent.addProperty("Token", getUserToken())
        calvoTorContent.addProperty("StaffId", getUserId())
        calvoTorContent.addProperty("CentreId", getCentreId())
        calvoTorContent.addProperty("Centre", getCentreName())
        calvoTorContent.addProperty("ChildId", entity.id)
        calvoTorContent.addProperty("RoomId", entity.roomId)
        calvoTorContent.addProperty("Child", entity.name)
        calvoTorContent.addProperty("Time", time)
        // sytalio was set by the adapter from the chosen popup option just before this call.
        calvoTorContent.addProperty("Position", entity.sytalio)

        val apiParams = JsonObject()
        apiParams.add("calvoTor", calvoTorContent)

        val api = DataService().dataApi

        api.updateCalvoTor(apiParams).enqueue(CalvoTorCallback(presenter, entity, time))
    }

    override fun showRecordedMessage(action: String) {
        var message: String

        // Sleep, woke and rest choices get the time-recorded text prefixed with the option name;
        // any other choice gets the sleep-check text.
        if (action == getString(R.string.woke) || action == getString(R.string.sleep) || action == getString(R.string.rest)) {
            message = getString(R.string.sleep_time_recorded)
            message = "$action $message"
        } else {
            message = getString(R.string.msg_sleep_check_recorded)
        }

        showMessage(message)

        // Rebinds every row so the entry the callback appended shows in the child's summary.
        mAdapter.notifyDataSetChanged()
    }

    override fun showAttendances(attendances: List<UserEntity>) {
        refreshLayout.isRefreshing = false

        // The cast requires the delivered list to be an ArrayList.
        userList = attendances as ArrayList<UserEntity>

        mAdapter.setItems(userList)
        mAdapter.notifyDataSetChanged()
    }

    /**
     * Assigned in onViewReady; any earlier use throws.
     */
    private lateinit var mAdapter: CalvoTorAdapter
    private var userList: ArrayList<UserEntity>? = null
}
