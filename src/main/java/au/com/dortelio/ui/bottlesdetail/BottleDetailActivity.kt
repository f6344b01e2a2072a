/*
 * Lists bottle-feeding reports for a centre, filtered by room, and lets the user delete individual
 * entries after a confirmation dialog. On start it shows progress and requests the centre's rooms.
 * showRooms then fills the room spinner, and each selection requests the bottle reports for that
 * room, or "all", which arrive in showReports and replace the adapter. A row action confirms the
 * deletion, removes the row locally and sends a delete request through the same presenter.
 * mAdapter and mRooms stay unset until their responses arrive.
 */
package au.com.dortelio.ui.bottlesdetail

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.AdapterView
import androidx.recyclerview.widget.RecyclerView
import app.sytalio.report.DeleteCallback
import app.sytalio.report.ReportDetailAdapter
import app.sytalio.report.ReportLoadCallback
import app.sytalio.report.ReportPresenter
import app.sytalio.report.ReportView
import app.sytalio.report.RoomLoadCallback
import app.network.DataService
import app.recycler.RowActionListener
import app.session.ReportsResponseCallback
import app.session.RoomsResponseCallback
import app.session.UiHelper
import app.session.getCentreId
import app.session.getUserId
import app.session.getUserToken
import au.com.dortelio.entity.ReportEntity
import au.com.dortelio.entity.RoomEntity
import au.com.dortelio.eu.R
import au.com.dortelio.mvvm.base.BaseViewModelActivity
import au.com.dortelio.ui.view.LinearLayoutManagerWrapper
import com.google.gson.JsonObject
import kotlinx.android.synthetic.main.activity_report_details.*

class BottleDetailActivity : BaseViewModelActivity<ReportView, ReportPresenter>(),
    ReportView, RowActionListener {
    // Assigned only in showReports, which is why the delete handler checks isInitialized before
    // touching it.
    lateinit var mAdapter : ReportDetailAdapter
    // Read by spinner position in onItemSelected for every position other than ALL_ROOMS_POSITION.
    lateinit var mRooms : List<RoomEntity>

    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)
        attachView(this)
        // Cleared again by hideProgress in showRooms or showReports once a response is displayed.
        showProgress()
        DataService().dataApi.getCentreRooms(
            getCentreId(),
            app.session.getUserId(),
            getUserToken()
        ).enqueue(
            RoomsResponseCallback(
                this,
                RoomLoadCallback(viewModel)
            )
        )

        // The filter spinner is only kept on tablet layouts
        val layoutTablet = LayoutInflater.from(this).inflate(R.layout.layout_tablet,null)
        // The inflated layout is only a probe and is never attached, so resource selection for the
        // device decides whether this id exists.
        val lnTablet = layoutTablet.findViewById<View>(R.id.layout_tablet)
        if (null == lnTablet) {
            report_list_spn_filter.visibility = View.GONE
        }
        // The filter row stays visible on every layout; only the spinner inside it is hidden
        // off-tablet.
        report_list_ll_filter.visibility = View.VISIBLE

        with(report_details_recycler_view) {
            setSwipeMode(1)
        }
        // The layout manager is set here, before any adapter exists; showReports only swaps
        // adapters.
        report_details_recycler_view?.apply {
            setHasFixedSize(false)
            layoutManager =
                LinearLayoutManagerWrapper(this@BottleDetailActivity, RecyclerView.VERTICAL, false)
        }


    }

    override fun getLayoutResId(): Int = R.layout.activity_report_details

    override fun setupToolbar() {
        super.setupToolbar()

        with(toolbar_btn_right) {
            visibility = View.INVISIBLE
        }

        with(toolbar_btn_left) {
            setImageResource(R.drawable.ic_action_back)
        }

        with(toolbar_txt_title) {
            setText(R.string.title_bottle_details)
        }
    }

    override fun getViewModelClass(): Class<ReportPresenter> =
        ReportPresenter::class.java

    // Each response builds a new adapter, so the previous room's list is replaced rather than
    // merged.
    override fun showReports(details: List<ReportEntity>) {
        hideProgress()
        mAdapter = ReportDetailAdapter(this, details)
        report_details_recycler_view.adapter = mAdapter
    }

    override fun showDeleteResult(isSuccess: Boolean) {
    }

    override fun showRooms(roomEntityList: List<RoomEntity>) {
        hideProgress()
        mRooms = roomEntityList
        UiHelper.setupRoomSpinner(this, report_list_spn_room, roomEntityList, -1, object :
                AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                // Worked example: with the spinner at ALL_ROOMS_POSITION (0) the request uses
                // "all"; at position 2 it uses mRooms[2].id.
                val selectedItemPosition = report_list_spn_room.selectedItemPosition
                val roomId = if (selectedItemPosition == ALL_ROOMS_POSITION) {
                    "all"
                } else {
                    mRooms[selectedItemPosition].id
                }
                val presenter = viewModel
                // Progress is shown through the presenter's view and cleared in showReports when
                // the list arrives.
                presenter.view?.showProgress()
                DataService().dataApi.getBottleReports(
                    getCentreId(),
                    roomId,
                    app.session.getUserId(),
                    getUserToken()
                ).enqueue(
                    ReportsResponseCallback(
                        ReportLoadCallback(presenter)
                    )
                )
            }

            override fun onNothingSelected(p0: AdapterView<*>?) {
            }
        })
    }

    override fun onRowAction(item: Any?, view: View, position: Int) {
        val title: String = getString(R.string.delete)
        val message: String = getString(R.string.msg_are_you_sure_want_to_delete)
        val strPositive: String = getString(R.string.ok)
        val strNegative: String = getString(R.string.cancel)

        UiHelper.showDialog(this, title, message, strPositive, strNegative,
            DialogInterface.OnClickListener { dialog, which ->
                val currentReport = item as ReportEntity
                if (::mAdapter.isInitialized) {
                    // Both ids go into the request body, so a row missing either one is neither
                    // removed nor sent.
                    if (!currentReport.bottleId.isNullOrEmpty()
                        && !currentReport.childId.isNullOrEmpty()
                    ) {
                        // Any opened row is closed before the list shrinks underneath it.
                        report_details_recycler_view.closeOpenedItems()
                        // The row leaves the list before the request is sent, so the screen
                        // updates without waiting on the network.
                        mAdapter.removeItem(currentReport)
                        val presenter = viewModel
                        val bottleId = currentReport.bottleId!!
                        val childId = currentReport.childId!!
                        // Builds a body shaped like {"ChildId": childId, "bottle": {"FedById",
                        // "Token", "Id", "CentreId"}}, with the session values nested inside
                        // bottle.
                        val bottle = JsonObject()
                        bottle.addProperty("FedById", app.session.getUserId())
                        bottle.addProperty("Token", getUserToken())
                        bottle.addProperty("Id", bottleId)
                        bottle.addProperty("CentreId", getCentreId())
                        val body = JsonObject()
                        body.addProperty("ChildId", childId)
                        body.add("bottle", bottle)
                        DataService().dataApi.deleteBottleRecord(body)
                            .enqueue(DeleteCallback(presenter))
                    }
                }
            }, null, false)
    }

    companion object {
        /**
         * Index of the spinner entry that requests reports for every room instead of a single
         * RoomEntity.
         */
        const val ALL_ROOMS_POSITION = 0
    }

}
