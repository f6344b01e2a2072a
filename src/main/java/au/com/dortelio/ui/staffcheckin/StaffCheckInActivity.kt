/*
 * Shows the rooms of the current centre and lets a staff member check in to one of them. initViews
 * attaches this activity to the RoomPresenter, sets up the list, shows progress and requests the
 * centre's rooms using the session's centre id, user id and token. The response goes through
 * RoomsResponseCallback and RoomListCallback, and showRooms then builds the adapter. A row tap
 * asks for confirmation and then posts a status update, whose result goes to RoomSignCallback.
 * showCheckInFirst uses the adapter, so it needs showRooms to have run first.
 */
package au.com.dortelio.ui.staffcheckin

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import au.com.dortelio.entity.RoomEntity
import au.com.dortelio.eu.R
import au.com.dortelio.mvvm.base.BaseViewModelActivity
import au.com.dortelio.ui.view.LinearLayoutManagerWrapper
import app.network.DataService
import app.notifications.decoration.DividerItemDecoration
import app.recycler.RowActionListener
import app.room.RoomListAdapter
import app.room.RoomListCallback
import app.room.RoomPresenter
import app.room.RoomSignCallback
import app.room.RoomView
import app.session.RoomsResponseCallback
import app.session.UiHelper
import app.session.getCentreId
import app.session.getFullName
import app.session.getUserId
import app.session.getUserToken
import com.google.gson.JsonObject
import java.util.Locale
import kotlinx.android.synthetic.main.fragment_staff_check_in.*

class StaffCheckInActivity : BaseViewModelActivity<RoomView, RoomPresenter>(), RoomView,
    RowActionListener {
    enum class Status {
        SIGNIN
    }

    // Assigned only in showRooms; reading it earlier, as showCheckInFirst does, throws
    // UninitializedPropertyAccessException.
    private lateinit var mAdapter: RoomListAdapter

    override fun getLayoutResId(): Int
        = R.layout.fragment_staff_check_in

    override fun getViewModelClass(): Class<RoomPresenter>
        = RoomPresenter::class.java

    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)
        // Attaching comes before the request so that viewModel.view is set when showProgress is
        // called below.
        attachView(this)
        val layoutManager = LinearLayoutManagerWrapper(this, LinearLayoutManager.VERTICAL, false)
        // Safe call: if the synthetic view lookup returns null, the list is left without a layout
        // manager or divider.
        this.staff_check_in_recycler_view?.let { it ->
            it.setHasFixedSize(true)
            it.layoutManager = layoutManager
            it.addItemDecoration(DividerItemDecoration(this, R.drawable.divider_line))
        }

        viewModel.view?.showProgress()
        val response = RoomsResponseCallback(this, RoomListCallback(viewModel, this))
        // enqueue returns at once; the room list arrives later through the callback chain.
        DataService().dataApi.getCentreRooms(getCentreId(), app.session.getUserId(), getUserToken()).enqueue(response)
    }

    override fun showCheckInFirst() {
        this.mAdapter.notifyDataSetChanged()
    }

    // Each call builds a new adapter and replaces the previous one, and a null list is passed on
    // to the adapter unchanged.
    override fun showRooms(roomList: List<RoomEntity>?) {
        this.mAdapter = RoomListAdapter(this, roomList)
        this.staff_check_in_recycler_view.adapter = mAdapter
    }

    override fun setupToolbar() {
        super.setupToolbar()
        // INVISIBLE hides the button but keeps its space in the toolbar layout.
        this.toolbar_btn_right.visibility = View.INVISIBLE
        this.toolbar_btn_left.setImageResource(R.drawable.ic_action_back)
        toolbar_txt_title.setText(R.string.room_check_in)
    }

    override fun onRowAction(item: Any?, view: View, action: Int) {
        // The nullable cast accepts null, but the !! below then throws; the action code is
        // ignored, so any row action opens the dialog.
        val roomEntity = (item as RoomEntity?)
        val message = getString(R.string.are_you_sure_to_check_in)
            .format(roomEntity!!.roomName)
        val title = getString(R.string.app_name)
        val positive = getString(R.string.yes)
        val negative = getString(R.string.no)
        UiHelper.showDialog(this, title, message, positive, negative,
                DialogInterface.OnClickListener { _, _ ->
                    this.showProgress()
                    val presenter = this.viewModel
                    val status = Status.SIGNIN
                    presenter.view?.showProgress()
                    // Request body: the room status wrapped under "status"
                    val statusObject = JsonObject()
                    statusObject.addProperty("Token", getUserToken())
                    statusObject.addProperty("StaffId", app.session.getUserId())
                    statusObject.addProperty("RoomId", roomEntity.id)
                    statusObject.addProperty("RoomName", roomEntity.roomName)
                    statusObject.addProperty("CentreId", getCentreId())
                    statusObject.addProperty("StaffName", getFullName())
                    // With an English default locale, SIGNIN is sent as "signin".
                    statusObject.addProperty("Status", status.toString().toLowerCase(Locale.getDefault()))
                    val body = JsonObject()
                    body.add("status", statusObject)
                    // The room and status are passed along so the callback can tell which room the
                    // reply refers to.
                    DataService().dataApi.updateStaffStatus(body).enqueue(RoomSignCallback(presenter, roomEntity, status))
                }, null, true)
    }
}
