/*
 * Lets the user pick people from a list and filter it in a popup by weekday and by room. initViews
 * sets up the list and adapter and registers the filter handler. It then builds the popup and asks
 * the view model for the focus group. The presenter answers through showFocusGroup, which requests
 * rooms and users. showRooms then stores the rooms, and showUsers fills the adapter and ends the
 * progress indicator. openReports hands the checked users back through UserCache or an intent
 * extra, matching where getUsers read the preselection.
 */
package au.com.dortelio.ui.privitix

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import android.widget.PopupWindow
import androidx.recyclerview.widget.OrientationHelper
import app.session.UserCache
import app.privitix.FilterClickListener
import app.privitix.PeopleAdapter
import app.privitix.RoomCheckListener
import app.privitix.PriviTixPresenter
import app.privitix.PriviTixView
import app.notifications.decoration.DividerItemDecoration as LineDividerDecoration
import au.com.dortelio.entity.RoomEntity
import au.com.dortelio.entity.UserEntity
import au.com.dortelio.eu.R
import au.com.dortelio.mvvm.base.BaseViewModelActivity
import au.com.dortelio.ui.view.LinearLayoutManagerWrapper
import java.io.Serializable
import kotlinx.android.synthetic.main.activity_tag_people.*
import kotlinx.android.synthetic.main.dialog_tag_child_filter.view.*

class PriviTixActivity : BaseViewModelActivity<PriviTixView, PriviTixPresenter>(), PriviTixView {

    // Holds the selection state; openReports reads checkedUsers from it.
    lateinit var mAdapter: PeopleAdapter
    // Created at the end of initViews, after the filter handler is registered, which is why that
    // handler checks isInitialized first.
    lateinit var mFilterPopup: PopupWindow
    // Copied into the popup's day checkboxes each time it opens; this class only reads them, so
    // they stay false unless other code sets these public fields.
    @JvmField var isCheckedMon = false
    @JvmField var isCheckedTue = false
    @JvmField var isCheckedWed = false
    @JvmField var isCheckedThu = false
    @JvmField var isCheckedFri = false
    // Null until showRooms receives a non-empty list, and the filter popup refuses to open while
    // it is null.
    @JvmField var mRooms: List<@JvmSuppressWildcards RoomEntity>? = null
    // Focus group from showFocusGroup, while people is the list last handed to the adapter.
    @JvmField var users: List<@JvmSuppressWildcards UserEntity>? = null
    @JvmField var people: List<@JvmSuppressWildcards UserEntity>? = null

    override fun setupToolbar() {
        super.setupToolbar()
        toolbar_btn_left.setImageResource(R.drawable.ic_action_back)
        toolbar_btn_right.setImageResource(R.drawable.ic_action_check)
    }

    override fun getLayoutResId(): Int {
        screenName = "PriviTixActivity"
        return R.layout.activity_tag_people
    }

    override fun getViewModelClass(): Class<PriviTixPresenter> = PriviTixPresenter::class.java

    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)
        attachView(this)

        showProgress()

        tag_people_recycler_view?.run {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManagerWrapper(this@PriviTixActivity, OrientationHelper.VERTICAL, false)
            addItemDecoration(LineDividerDecoration(this@PriviTixActivity, R.drawable.divider_line))
        }

        // Passed to the adapter so it can render differently when the screen was opened from the
        // injury flow.
        val isFromInjury = intent.getBooleanExtra("intent_is_from_injury", false)
        mAdapter = PeopleAdapter(isFromInjury, this)
        tag_people_recycler_view.adapter = mAdapter

        tag_people_ll_filter.setOnClickListener {
            if (!::mFilterPopup.isInitialized) return@setOnClickListener

            if (mFilterPopup.isShowing()) {
                mFilterPopup.dismiss()
            }
            else {
                // Rooms are not loaded yet, so nothing is shown.
                mRooms?:return@setOnClickListener

                // Only the tablet variant of this layout contains the view
                val layout = LayoutInflater.from(this@PriviTixActivity).inflate(R.layout.layout_tablet, null)
                val tabletView = layout.findViewById<View>(R.id.layout_tablet)
                // On tablets the popup matches the filter bar's width; elsewhere it spans the
                // whole list.
                mFilterPopup.setWidth(if (tabletView != null) tag_people_ll_filter.width else tag_people_recycler_view.width)

                with(mFilterPopup.getContentView()) {
                    child_filter_pop_cb_mon.isChecked = isCheckedMon
                    child_filter_pop_cb_tue.isChecked = isCheckedTue
                    child_filter_pop_cb_wed.isChecked = isCheckedWed
                    child_filter_pop_cb_thu.isChecked = isCheckedThu
                    child_filter_pop_cb_fri.isChecked = isCheckedFri

                    // The same content view is reused on every opening, so old room checkboxes
                    // must go before new ones are added.
                    child_filter_pop_ll_rooms.removeAllViews()

                    val filterRooms = arrayListOf<RoomEntity>()
                    val inflater = LayoutInflater.from(this@PriviTixActivity)
                    // Each checkbox and filterRooms hold the clone rather than the mRooms entry
                    // itself.
                    for (r in mRooms!!) {
                        val room = r.clone()
                        val cb = inflater.inflate(R.layout.item_child_filter_room,
                            child_filter_pop_ll_rooms, false) as CheckBox
                        cb.tag = room
                        cb.text = room.getRoomName()
                        cb.isChecked = room.isChecked()
                        // filterRooms is one list shared by every room listener and the OK
                        // listener; it is complete once the loop ends, before any click can occur.
                        cb.setOnClickListener(RoomCheckListener(this@PriviTixActivity, room, this, filterRooms))

                        filterRooms.add(room)
                        child_filter_pop_ll_rooms.addView(cb)
                    }

                    child_filter_pop_btn_ok.setOnClickListener(FilterClickListener(this@PriviTixActivity, this, filterRooms))
                }

                mFilterPopup.showAsDropDown(tag_people_tv_room)
            }
        }

        // Focusable plus outside-touchable lets a tap outside the popup dismiss it.
        mFilterPopup = PopupWindow(this)
        val v = LayoutInflater.from(this).inflate(R.layout.dialog_tag_child_filter, tag_people_ll_filter, false)
        mFilterPopup.contentView = v
        mFilterPopup.setBackgroundDrawable(ColorDrawable(Color.WHITE))
        mFilterPopup.elevation = 10f

        mFilterPopup.isFocusable = true
        mFilterPopup.isOutsideTouchable = true

        // Starts the chain showFocusGroup, then showRooms and showUsers.
        viewModel.loadFocusGroup()
    }

    override fun openReports() {
        val upload = intent.getBooleanExtra("intent_media_from_upload", false)
        val intent = Intent()

        // In the upload flow the list goes into UserCache and the result intent stays empty;
        // otherwise it travels as a Serializable extra.
        if (upload) UserCache.users = mAdapter.checkedUsers as ArrayList<UserEntity>
        else intent.putExtra("intent_tag_people", mAdapter.checkedUsers as Serializable)

        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    override fun hideKeyboardAndFinish() {
        setResult(Activity.RESULT_CANCELED, Intent())
        finish()
    }

    override fun showFocusGroup(users: List<UserEntity>?) {
        this.users = users

        // The flag is true only when the focus group has at least one member.
        viewModel.loadRooms(this, !users.isNullOrEmpty())
        // Preselected users come from the same channel openReports writes to.
        viewModel.loadUsers(getUsers())
    }

    override fun showRooms(rooms: List<RoomEntity>) {
        if (rooms.isEmpty()) return

        // Every room is checked except the one whose roomId equals the focus_group string; e.g.
        // rooms A and focus give A checked, focus unchecked.
        rooms.forEach { it.setChecked(it.roomId != getString(R.string.focus_group)) }
        this.mRooms = rooms
        tag_people_tv_room.text = rooms[0].roomName
    }

    override fun showUsers(users: List<UserEntity>?) {
        // Ends the progress indicator started in initViews.
        people = users
        mAdapter.setUsers(users)

        hideProgress()
    }

    private fun getUsers(): ArrayList<UserEntity>? {
        return if (intent.getBooleanExtra(
                "intent_media_from_upload",
                false
        )) UserCache.users else intent.getSerializableExtra("intent_tag_people") as ArrayList<UserEntity>?
    }

    // Disabling also checks all five days, so a disabled day row always reads as every weekday
    // selected.
    fun setDayCheckboxesEnabled(enabled: Boolean, v: View) {
        v.findViewById<CheckBox>(R.id.child_filter_pop_cb_mon).isEnabled = enabled
        v.findViewById<CheckBox>(R.id.child_filter_pop_cb_tue).isEnabled = enabled
        v.findViewById<CheckBox>(R.id.child_filter_pop_cb_wed).isEnabled = enabled
        v.findViewById<CheckBox>(R.id.child_filter_pop_cb_thu).isEnabled = enabled
        v.findViewById<CheckBox>(R.id.child_filter_pop_cb_fri).isEnabled = enabled

        if (!enabled) {
            v.findViewById<CheckBox>(R.id.child_filter_pop_cb_mon).isChecked = true
            v.findViewById<CheckBox>(R.id.child_filter_pop_cb_tue).isChecked = true
            v.findViewById<CheckBox>(R.id.child_filter_pop_cb_wed).isChecked = true
            v.findViewById<CheckBox>(R.id.child_filter_pop_cb_thu).isChecked = true
            v.findViewById<CheckBox>(R.id.child_filter_pop_cb_fri).isChecked = true
        }
    }
}
