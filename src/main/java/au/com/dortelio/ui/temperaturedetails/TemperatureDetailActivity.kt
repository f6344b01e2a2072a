/*
 * Lists temperature check reports, lets the user narrow them by room, and deletes a report from a
 * row action after confirmation. initViews starts two requests together: the centre's rooms
 * through a queued callback, and the temperature reports through an Rx stream. The presenter
 * callbacks lead into showRooms and showReports. showReports keeps the full list in reports, and
 * every spinner choice rebuilds the adapter from that list through showReports3. A deletion sends
 * the request and removes the entry locally at once, without waiting for the server's answer.
 * openReports swaps this screen for ReportActivity.
 */
package au.com.dortelio.ui.temperaturedetails

import android.content.DialogInterface
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.AdapterView
import androidx.recyclerview.widget.RecyclerView
import app.network.DataService
import app.session.RoomsResponseCallback
import app.session.UiHelper
import app.session.getCentreId
import app.session.getUserId
import app.session.getUserToken
import app.report.list.EntityConsumer
import app.report.list.ReportAdapter
import app.report.list.ReportErrorCallback
import app.report.list.ReportListCallback
import app.report.list.ReportListView
import app.report.list.ReportPresenterHolder
import app.report.list.ReportRoomsCallback as RoomListCallback
import app.report.list.ThrowableConsumer
import app.recycler.RowActionListener
import au.com.dortelio.entity.ReportEntity
import au.com.dortelio.entity.RoomEntity
import au.com.dortelio.eu.R
import au.com.dortelio.mvvm.base.BaseViewModelActivity
import au.com.dortelio.ui.report.reports.ReportActivity
import au.com.dortelio.ui.view.LinearLayoutManagerWrapper
import com.google.gson.JsonObject
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.android.synthetic.main.activity_report_details.*

class TemperatureDetailActivity :
        BaseViewModelActivity<ReportListView, ReportPresenterHolder>(), ReportListView,
        RowActionListener {

    // Full unfiltered report list; stays null until showReports runs, and both room filtering and
    // deletion read from it.
    var reports: ArrayList<ReportEntity>? = null
    // Reassigned on every showReports3 call, so it always holds the adapter currently on screen;
    // onRowAction edits its items directly.
    lateinit var mAdapter: ReportAdapter

    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)
        attachView(this)
        report_details_recycler_view.setSwipeMode(1)
        val layoutManager = LinearLayoutManagerWrapper(this, RecyclerView.VERTICAL, false)
        report_details_recycler_view?.let {
            it.setHasFixedSize(false)
            it.layoutManager = layoutManager
        }
        // The filter spinner is only shown when the tablet layout is in use
        val layoutTablet = LayoutInflater.from(this).inflate(R.layout.layout_tablet, null)
                .findViewById<View>(
                        R.id.layout_tablet)
        if (layoutTablet == null) {
            report_list_spn_filter.visibility = View.GONE
        }
        // The filter container is shown on both layouts; only the spinner inside it is hidden when
        // the tablet layout is absent.
        report_list_ll_filter.visibility = View.VISIBLE
        viewModel.let {
            // The presenter-backed rooms callback is wrapped with this activity before being
            // queued; the rooms request shows no progress indicator.
            val roomCallback = RoomListCallback(it)
            DataService().dataApi
                    .getCentreRooms(getCentreId(), app.session.getUserId(), getUserToken())
                    .enqueue(RoomsResponseCallback(this, roomCallback))
            it.view?.showProgress()
            // subscribeOn keeps the network call on the io scheduler, and observeOn delivers
            // results to ReportListCallback or ReportErrorCallback on the main thread, where they
            // can touch views.
            DataService().rxDataApi
                    .getTemperatureReport(getCentreId(), app.session.getUserId(), getUserToken())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .subscribe(ReportListCallback(it), ReportErrorCallback(it))
        }
    }

    override fun setupToolbar() {
        super.setupToolbar()
        toolbar_btn_left.setImageResource(R.drawable.ic_action_back)
        toolbar_txt_title.setText(R.string.temperature_checks)
        toolbar_btn_right.let {
            it.setImageResource(R.drawable.ic_action_temperature)
            toolbar_btn_right.imageTintList = ColorStateList.valueOf(Color.TRANSPARENT)
        }
    }

    override fun getViewModelClass(): Class<ReportPresenterHolder> = ReportPresenterHolder::class.java

    // reports may be null when the spinner fires before the reports have loaded, so the adapter
    // can be built from null.
    fun showReports3(reports: List<ReportEntity>?) {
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
                        parent: AdapterView<*>?,
                        view: View?,
                        position: Int,
                        id: Long
                    ) {
                        // Position 0 shows the whole list; any other position indexes rooms
                        // directly. For example, choosing position 2 when rooms[2].id is 7 keeps
                        // only the reports whose roomId is 7.
                        when (position) {
                            0 -> showReports3(reports)
                            else -> {
                                // With no reports loaded, or none at all, the current adapter is
                                // left as it is rather than being replaced by an empty one.
                                if (reports.isNullOrEmpty()) return
                                val out = arrayListOf<ReportEntity>()
                                val roomId = rooms[position].id
                                // filterTo copies the matches into a new list, so reports stays
                                // complete for later selections.
                                reports!!.filterTo(out) { it.roomId == roomId }
                                showReports3(out)
                            }
                        }
                    }

                    override fun onNothingSelected(parent: AdapterView<*>?) {

                    }
                })
    }

    override fun onRowAction(item: Any?, view: View, position: Int) {
        UiHelper.showDialog(this,
                getString(R.string.delete),
                getString(R.string.msg_are_you_sure_want_to_delete),
                getString(R.string.ok),
                getString(R.string.cancel),
                DialogInterface.OnClickListener { dialog, which ->
                    report_details_recycler_view.closeOpenedItems()
                    // The row item must be a ReportEntity; any other type makes this cast throw
                    // inside the dialog click.
                    val entity = item as ReportEntity
                    val json = JsonObject()
                    json.addProperty("StaffId", app.session.getUserId())
                    json.addProperty("Token", getUserToken())
                    json.addProperty("Id", entity.id)
                    json.addProperty("CentreId", getCentreId())
                    // The request body nests the fields under "temperature", giving
                    // {"temperature": {StaffId, Token, Id, CentreId}}.
                    val body = JsonObject()
                    body.add("temperature", json)
                    // The shared consumers only receive the outcome; the local removal below runs
                    // whether or not the delete succeeds.
                    DataService().rxDataApi
                            .deleteTemperatureRecord(body)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                            .subscribe(EntityConsumer.INSTANCE, ThrowableConsumer.INSTANCE)
                    // The entry is removed from both the full list and the adapter's list, so the
                    // deleted report does not return when the room filter is changed.
                    reports?.remove(entity)
                    mAdapter.items.remove(entity)
                    // A full refresh is used because the removed row's position in a filtered list
                    // is not tracked.
                    mAdapter.notifyDataSetChanged()
                }, null, false)
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_report_details
    }

    override fun openReports() {
        val intent = Intent(this, ReportActivity::class.java)
        // The localized title is passed as the page key that tells ReportActivity which report
        // page to open.
        intent.putExtra("intent_report_page", getString(R.string.temperature_checks))
        startActivity(intent)
        finish()
    }

    override fun showReports(changes: List<ReportEntity>) {
        // The cast requires the delivered list to be an ArrayList, because reports is later
        // changed in place by remove.
        this.reports = changes as ArrayList<ReportEntity>
        showReports3(changes)
    }

}
