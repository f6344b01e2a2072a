/*
 * Lists reports filtered by room, and lets a row be deleted after the user confirms. initViews
 * registers this activity as the presenter's view, sets up the filter row and the swipe list, then
 * asks for rooms. showRooms fills the room spinner, and each selection calls loadReports with
 * either "all" or a room id. showReports installs a new adapter, and a row action confirms,
 * removes the row locally and asks the presenter to delete it. openReports moves on to
 * ReportActivity and closes this screen.
 */
package au.com.dortelio.ui.sleepcheckdetails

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
import app.core.ViewIds
import app.session.UiHelper
import app.recycler.RowActionListener
import app.calvotor.ReportAdapter
import app.calvotor.CalvoTorPresenter
import app.calvotor.CalvoTorView
import au.com.dortelio.eu.R
import au.com.dortelio.entity.ReportEntity
import au.com.dortelio.entity.RoomEntity
import au.com.dortelio.mvvm.base.BaseViewModelActivity
import au.com.dortelio.ui.report.reports.ReportActivity
import au.com.dortelio.ui.view.CustomTextView
import au.com.dortelio.ui.view.LinearLayoutManagerWrapper
import au.com.dortelio.ui.view.swipelistview.SwipeListView

class CalvoTorDetailsActivity : BaseViewModelActivity<CalvoTorView, CalvoTorPresenter>(),
    CalvoTorView, RowActionListener {

    /**
     * This is set only in showReports. A row action before the first showReports would throw
     * UninitializedPropertyAccessException.
     */
    lateinit var mAdapter: ReportAdapter
    /**
     * This holds the list passed to showRooms and is indexed by spinner position in the selection
     * listener.
     */
    lateinit var mRooms: MutableList<RoomEntity>

    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)

        attachView(this)

        val isTablet = LayoutInflater.from(this).inflate(R.layout.layout_tablet, null)
            .findViewById<View>(R.id.layout_tablet) != null
        // On phones the extra filter spinner is hidden, while the filter row around it is always
        // shown.
        if (!isTablet) findViewById<Spinner>(ViewIds.report_list_spn_filter).visibility = View.GONE
        findViewById<LinearLayout>(ViewIds.report_list_ll_filter).visibility = View.VISIBLE

        // The safe call configures the list only if the current layout contains that view.
        findViewById<SwipeListView>(ViewIds.report_details_recycler_view)?.let {
            val mLayoutManager = LinearLayoutManagerWrapper(this,
                RecyclerView.VERTICAL,
                false)
            it.setHasFixedSize(false)
            it.layoutManager = mLayoutManager
        }

        viewModel.loadRooms(this)
    }

    override fun getViewModelClass(): Class<CalvoTorPresenter> =
        CalvoTorPresenter::class.java

    override fun showRooms(list: MutableList<RoomEntity>) {
        hideProgress()
        mRooms = list
        UiHelper.setupRoomSpinner(this,
            findViewById<Spinner>(ViewIds.report_list_spn_room),
            this.mRooms,
            -1,
            object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parent: AdapterView<*>?, view: View?, position: Int, id: Long,
                ) {
                    // Position 0 stands for all rooms and never reads mRooms[0]. Any other
                    // position, such as 2, uses the id of mRooms[2], so spinner entries and mRooms
                    // must line up by index.
                    var roomId = "all"
                    if (position != 0)
                        roomId = mRooms[position].id

                    viewModel.loadReports(roomId)
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {

                }
            })
    }

    override fun showReports(list: MutableList<ReportEntity>) {
        // A new adapter is built on each load, so mAdapter always refers to the list on screen.
        mAdapter = ReportAdapter(this, list)
        findViewById<SwipeListView>(ViewIds.report_details_recycler_view).adapter = mAdapter
    }

    override fun onRowAction(obj: Any?, view: View, type: Int) {
        UiHelper.showDialog(
            this,
            getString(R.string.delete),
            getString(R.string.msg_are_you_sure_want_to_delete),
            getString(R.string.ok),
            getString(R.string.cancel),
            DialogInterface.OnClickListener { dialog, i ->
                findViewById<SwipeListView>(ViewIds.report_details_recycler_view).closeOpenedItems()
                // The open swiped row is closed, then the report is removed and the adapter
                // refreshed before the delete request. The row therefore disappears without
                // waiting for the result. A null childId or attendanceDate makes the !! throw
                // NullPointerException.
                val reportEntity = obj as ReportEntity
                mAdapter.items.remove(reportEntity)
                mAdapter.notifyDataSetChanged()

                viewModel.deleteReport(
                    reportEntity.id,
                    reportEntity.childId!!,
                    reportEntity.attendanceDate!!
                )
            },
            null,
            false
        )
    }

    override fun openReports() {
        val intent = Intent(this, ReportActivity::class.java)
        // The extra gives ReportActivity the sleep-check page title. finish removes this screen
        // from the back stack.
        intent.putExtra("intent_report_page", getString(R.string.sleep_check))
        startActivity(intent)
        finish()
    }

    override fun getLayoutResId(): Int = R.layout.activity_report_details

    override fun setupToolbar() {
        super.setupToolbar()

        findViewById<ImageButton>(ViewIds.toolbar_btn_right).setImageResource(R.drawable.ic_action_clock)
        findViewById<ImageButton>(ViewIds.toolbar_btn_left).setImageResource(R.drawable.ic_action_back)
        findViewById<CustomTextView>(ViewIds.toolbar_txt_title).setText(R.string.title_sleep_check_details)
    }
}
