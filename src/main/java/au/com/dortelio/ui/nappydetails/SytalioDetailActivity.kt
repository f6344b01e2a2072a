/*
 * Shows a room picker and, for the chosen room, a swipeable list of sytalio-change reports backed
 * by ReportPresenter. Startup requests the centre's rooms, and RoomListCallback is given the
 * presenter to handle the reply; showRooms then fills the spinner. Each spinner selection requests
 * that room's sytalio changes, and showReports installs an adapter over the returned list. A row
 * action asks for confirmation, drops the row from the adapter at once and then sends the delete
 * request, with DeleteReportCallback holding the presenter for the reply. mRooms and mAdapter are
 * lateinit, so the spinner listener and the delete path rely on showRooms and showReports having
 * run first.
 */
package au.com.dortelio.ui.nappydetails

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.AdapterView
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.Spinner
import androidx.recyclerview.widget.RecyclerView
import app.session.RoomsResponseCallback
import app.session.UiHelper
import app.session.getCentreId
import app.session.getUserId
import app.session.getUserToken
import app.network.DataService
import app.report.DeleteReportCallback
import app.report.ReportAdapter
import app.report.ReportFetchCallback
import app.report.ReportPresenter
import app.report.ReportView
import app.report.RoomListCallback
import app.recycler.RowActionListener
import au.com.dortelio.entity.ReportEntity
import au.com.dortelio.entity.RoomEntity
import au.com.dortelio.eu.R
import au.com.dortelio.mvvm.base.BaseViewModelActivity
import au.com.dortelio.ui.report.reports.ReportActivity
import au.com.dortelio.ui.view.CustomTextView
import au.com.dortelio.ui.view.LinearLayoutManagerWrapper
import au.com.dortelio.ui.view.swipelistview.SwipeListView
import com.google.gson.JsonObject

/**
 * Lists sytalio-change reports for the room picked in the spinner. A swipe action on a row asks for
 * confirmation, then deletes the report.
 */
class SytalioDetailActivity : BaseViewModelActivity<ReportView, ReportPresenter>(), ReportView, RowActionListener {

    companion object {

        /**
         * Spinner position treated as no room chosen: when the selection equals it, onItemSelected
         * sends "-" in place of a room id and name.
         */
        const val DEFAULT_POSITION = 0
    }

    /**
     * Set by showRooms and indexed by spinner position in onItemSelected; reading it before
     * showRooms runs throws UninitializedPropertyAccessException.
     */
    lateinit var mRooms: List<RoomEntity>
    /**
     * Replaced on every showReports call; the delete dialog edits its items directly, so it needs
     * a report list to have been shown first.
     */
    lateinit var mAdapter: ReportAdapter

    override fun initViews(bundle: Bundle?) {
        super.initViews(bundle)
        attachView(this)

        // showRooms hides this progress once the room list arrives.
        showProgress()
        // load rooms
        val presenter = getViewModel()
        DataService().dataApi.getCentreRooms(getCentreId(), app.session.getUserId(), getUserToken())
            .enqueue(RoomsResponseCallback(this@SytalioDetailActivity, RoomListCallback(presenter)))

        // Inflating layout_tablet lets the resource system pick the variant for this screen; only
        // a variant containing a view with id layout_tablet counts as a tablet.
        val isTablet = LayoutInflater.from(this).inflate(R.layout.layout_tablet, null)
            .findViewById<View>(R.id.layout_tablet) != null
        // Only phones lose the filter spinner; the filter row itself is made visible on every
        // device.
        if (!isTablet)
            findViewById<Spinner>(R.id.report_list_spn_filter).visibility = View.GONE
        findViewById<LinearLayout>(R.id.report_list_ll_filter).visibility = View.VISIBLE

        findViewById<SwipeListView>(R.id.report_details_recycler_view).setSwipeMode(1)

        val recycler = findViewById<RecyclerView>(R.id.report_details_recycler_view)
        val layoutManager = LinearLayoutManagerWrapper(this@SytalioDetailActivity, RecyclerView.VERTICAL, false)

        // Size is not fixed, so the list re-measures when its contents change, for example after a
        // delete.
        recycler?.let {
            it.setHasFixedSize(false)
            it.layoutManager = layoutManager
        }
    }

    /**
     * Each call builds a fresh adapter over the given list, dropping any local state of the
     * previous one, then clears the progress shown in onItemSelected.
     */
    override fun showReports(list: List<ReportEntity>) {
        mAdapter = ReportAdapter(this@SytalioDetailActivity, list)
        findViewById<SwipeListView>(R.id.report_details_recycler_view).adapter = mAdapter
        hideProgress()
    }

    override fun showRooms(list: List<RoomEntity>) {
        hideProgress()
        this.mRooms = list
        //-----------------------------------------------------------Rooms Spinner
        val roomSpinner = findViewById<Spinner>(R.id.report_list_spn_room)
        UiHelper.setupRoomSpinner(this@SytalioDetailActivity, roomSpinner, list, -1, object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // The selection is read back from the spinner, not from position. Example:
                // selecting position 3 sends mRooms[3].id and mRooms[3].roomName; position 0 sends
                // "-" for both without reading mRooms[0].
                var roomPos = DEFAULT_POSITION
                val roomName: String
                val roomId: String
                val roomSpinner = findViewById<Spinner>(R.id.report_list_spn_room)
                if (roomSpinner.selectedItemPosition != roomPos) {
                    roomPos = roomSpinner.selectedItemPosition
                    roomId = mRooms[roomPos].id
                    roomName = mRooms[roomPos].roomName
                } else {
                    roomName = "-"
                    roomId = "-"
                }
                val presenter = getViewModel()
                presenter.view?.showProgress()
                // roomName goes to ReportFetchCallback together with the presenter; the request
                // itself carries only roomId for the room.
                DataService().dataApi.getSytalioChanges(getCentreId(), app.session.getUserId(), getUserToken(), roomId)
                    .enqueue(ReportFetchCallback(presenter, roomName) as retrofit2.Callback<List<au.com.dortelio.entity.UserEntity>>)
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        })
    }

    /**
     * finish() removes this screen from the back stack, so going back from the reports page does
     * not return here.
     */
    override fun openReports() {
        val intent = Intent(this@SytalioDetailActivity, ReportActivity::class.java)
        intent.putExtra("intent_report_page", getString(R.string.sytalio_changes))
        startActivity(intent)
        finish()
    }

    override fun showDeleteResult(success: Boolean) {
    }

    /**
     * item must be a ReportEntity, but the cast only happens once the dialog listener runs.
     */
    override fun onRowAction(item: Any?, view: View, position: Int) {
        val title = getString(R.string.delete)
        val msg = getString(R.string.msg_are_you_sure_want_to_delete)
        val positiveString = getString(R.string.ok)
        val negativeString = getString(R.string.cancel)
        val listener = object : DialogInterface.OnClickListener {
            override fun onClick(dialog: DialogInterface?, which: Int) {
                // Swiped rows are reset before the list changes, so the swipe state is cleared
                // before rows shift.
                findViewById<SwipeListView>(R.id.report_details_recycler_view).resetSwipedItems()
                val report = item as ReportEntity
                // The row leaves the adapter before the server is asked, so the list updates
                // without waiting for a reply; remove matches by ReportEntity equality.
                mAdapter.items.remove(report)
                mAdapter.notifyDataSetChanged()

                val presenter = getViewModel()
                val docId = report.id
                val builder = JsonObject()
                // Inside run, "this" is the builder, so the request sent is {"sytalioChange":
                // {ChangeBy, Token, Id, CentreId}}.
                builder.run {
                    addProperty("ChangeBy", app.session.getUserId())
                    addProperty("Token", getUserToken())
                    addProperty("Id", docId)
                    addProperty("CentreId", getCentreId())
                    // the request body wraps the change under its own key
                    val body = JsonObject()
                    body.add("sytalioChange", this)
                    // DeleteReportCallback gets the presenter, so the reply goes through the
                    // presenter rather than through this listener.
                    DataService().dataApi.deleteSytalioChange(body).enqueue(DeleteReportCallback(presenter))
                }
            }
        }
        UiHelper.showDialog(this@SytalioDetailActivity, title, msg, positiveString, negativeString, listener, null, false)
    }

    override fun getViewModelClass() = ReportPresenter::class.java

    override fun getLayoutResId() = R.layout.activity_report_details

    /**
     * Runs after the base toolbar setup, so these icons and the title replace whatever it set.
     */
    override fun setupToolbar() {
        super.setupToolbar()
        findViewById<ImageButton>(R.id.toolbar_btn_left).setImageResource(R.drawable.ic_action_back)
        findViewById<CustomTextView>(R.id.toolbar_txt_title).setText(R.string.title_sytalio_details)
        findViewById<ImageButton>(R.id.toolbar_btn_right).setImageResource(R.drawable.ic_action_sytalio)
    }
}
