/*
 * Shows one day's attendance rows for a selected room and tag, and lets staff move between dates,
 * sign children in or out one at a time or in batches, mark them not attending, add entries, read
 * notes and change a child's room. Most paths end in onFilterChanged, which reads the room
 * spinner, the tag stored on the tag icon and the shared calendar, then asks the presenter for
 * reports. The presenter answers through the AttendanceView callbacks. showReports rebuilds the
 * counts and adapter, showAttendanceList builds the tag popup and fills the room spinner, and the
 * result callbacks show a message and usually force a reload. The calendar, adapter and view cache
 * are shared across these calls. The local sign-in receiver is registered in onViewReady and
 * removed in onDestroyView.
 */
package au.com.dortelio.ui.report.attendances

import android.app.AlertDialog
import android.app.DatePickerDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.text.format.DateFormat
import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.View.GONE
import android.view.View.INVISIBLE
import android.view.View.VISIBLE
import android.widget.DatePicker
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.PopupMenu
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import au.com.dortelio.entity.BaseEntity
import au.com.dortelio.entity.ReportEntity
import au.com.dortelio.entity.RoomEntity
import au.com.dortelio.entity.UserEntity
import au.com.dortelio.eu.R
import au.com.dortelio.ui.report.reports.ReportActivity
import au.com.dortelio.ui.view.CustomClickTextView
import au.com.dortelio.ui.view.CustomTextView
import au.com.dortelio.ui.view.LinearLayoutManagerWrapper

import com.turingtechnologies.materialscrollbar.AlphabetIndicator
import com.turingtechnologies.materialscrollbar.TouchScrollBar

import app.ui.report.ReportListFragment
import app.attendance.report.AttendanceAdapter
import app.attendance.report.AttendancePresenter
import app.attendance.report.AttendanceView
import app.attendance.report.ConfirmRoomListener
import app.attendance.report.DismissDialogListener
import app.attendance.report.RoomMoveListener
import app.room.RoomListAdapter
import app.notifications.decoration.DividerItemDecoration
import app.recycler.RowActionListener
import app.session.UiHelper

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.HashMap
import java.util.Locale

/**
 * Acts both as the AttendanceView the presenter calls back into and as the RowActionListener the
 * adapter reports row taps to, so presenter results and row clicks are all handled here.
 */
class AttendancesFragment : ReportListFragment<AttendanceView, AttendancePresenter>(), AttendanceView,
    RowActionListener {

    /**
     * Stays null until a non-refresh showReports call creates it; every later use goes through
     * ?.let, so refreshes and batch selection do nothing before then.
     */
    private var adapter: AttendanceAdapter? = null
    /**
     * Created lazily by findCachedView and maps view ids to looked-up views; a null lookup is
     * stored but retried next time, because get returns null either way.
     */
    private var viewCache77: HashMap<Int, View?>? = null
    /**
     * Rebuilt on every showReports call with only each child's name and id; it is cleared even
     * when the list is null.
     */
    val children = ArrayList<UserEntity>()
    /**
     * The selected date, changed in place by the arrows and the picker; report requests, labels
     * and not-attending calls all format it as yyyy-MM-dd.
     */
    var calendar = Calendar.getInstance()

    /**
     * Forces a report reload whenever the local broadcast "intent_sign_in_success" arrives while
     * the view exists.
     */
    private val signInReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            onFilterChanged(true)
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_report

    override fun onViewReady() {
        super.onViewReady()
        bindView(this)

        // The argument must be yyyy-MM-dd; a missing or empty value gives today, and a string in
        // another shape, such as "05/03", falls into the catch and also gives today.
        val selDate = arguments?.getString("attendance_date", "") ?: ""
        if (selDate.isNotEmpty()) {
            try {
                calendar.time =
                    SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(selDate) as Date
            } catch (e: ParseException) {
                calendar.time = Date()
            }
        } else {
            calendar.time = Date()
        }

        updateDateLabel()

        // The spinner is not filled from this call's result here; showAttendanceList fills it from
        // the activity's room list.
        viewModel.getRooms()

        refreshLayout.isEnabled = true
        refreshLayout.setOnRefreshListener(this)
        llFilter.visibility = VISIBLE
        findCachedView(R.id.layout_ll_date)!!.visibility = VISIBLE
        (findCachedView(R.id.report_list_touch_scroll_bar) as TouchScrollBar).visibility = VISIBLE
        (findCachedView(R.id.report_list_tv_child_count) as CustomTextView).visibility = VISIBLE

        recyclerView.setSwipeMode(1)
        (findCachedView(R.id.report_list_touch_scroll_bar) as TouchScrollBar).let {
            // Gives the fast scroll bar letter bubbles and lets it be grabbed anywhere along its
            // track.
            it.setIndicator(AlphabetIndicator(requireBaseActivity()), true)
            it.setDraggableFromAnywhere(true)
        }
        // This must stay paired with the unregister call in onDestroyView, or the receiver would
        // outlive the view it reloads.
        LocalBroadcastManager.getInstance(requireBaseActivity()).registerReceiver(
            signInReceiver,
            IntentFilter("intent_sign_in_success")
        )
        (findCachedView(R.id.date_next_prev_imv_left) as ImageView).setOnClickListener {
            // calendar.add rolls across month and year boundaries, so stepping back from the 1st
            // gives the last day of the previous month.
            calendar.add(Calendar.DATE, -1)
            onDateChanged()
        }
        (findCachedView(R.id.date_next_prev_imv_right) as ImageView).setOnClickListener {
            calendar.add(Calendar.DATE, 1)
            onDateChanged()
        }
        // The toolbar buttons belong to the activity and are found through its own cache;
        // onFilterChanged gives this button the "in" icon and the library button the "out" icon,
        // matching the batch direction passed here.
        val btnVideo = requireBaseActivity().findCachedView(R.id.toolbar_btn_video) as ImageButton
        btnVideo.setOnClickListener {
            showSignDialog(true)
        }
        val btnLib = requireBaseActivity().findCachedView(R.id.toolbar_btn_library) as ImageButton
        btnLib.setOnClickListener {
            showSignDialog(false)
        }
    }

    /**
     * Opens a date picker seeded with the current calendar day; choosing a day updates the
     * calendar and reloads through onDateChanged.
     */
    override fun onPostCreate() {
        val year = calendar.get(Calendar.YEAR)
        val month = calendar.get(Calendar.MONTH)
        val day = calendar.get(Calendar.DAY_OF_MONTH)

        val d = DatePickerDialog(requireBaseActivity(),
            object : DatePickerDialog.OnDateSetListener {
                override fun onDateSet(
                    view: DatePicker?,
                    mYear: Int,
                    mMonth: Int,
                    mDay: Int
                ) {
                    // set(year, month, day) keeps the calendar's existing time of day, and the
                    // month is zero-based, just as DatePicker supplies it.
                    calendar.set(mYear, mMonth, mDay)
                    onDateChanged()
                }
            }, year, month, day)
        // minDate is the current moment, so the picker offers no day before today.
        d.datePicker.minDate = Date().time
        d.setTitle("Select Date")
        d.show()
    }

    /**
     * Central reload path: position 0 of the room spinner hides both batch buttons, and any other
     * position shows them with in/out icons before reports are requested.
     */
    override fun onFilterChanged(isForced: Boolean) {
        val room = spnRoom.selectedItemPosition
        if (room != 0) {
            (requireBaseActivity().findCachedView(R.id.toolbar_btn_library) as ImageButton).visibility = VISIBLE
            (requireBaseActivity().findCachedView(R.id.toolbar_btn_video) as ImageButton).visibility = VISIBLE

            (requireBaseActivity().findCachedView(R.id.toolbar_btn_video) as ImageButton).setImageResource(
                R.drawable.ic_action_in
            )
            (requireBaseActivity().findCachedView(R.id.toolbar_btn_library) as ImageButton).setImageResource(
                R.drawable.ic_action_out
            )
        } else {
            (requireBaseActivity().findCachedView(R.id.toolbar_btn_library) as ImageButton).visibility = GONE
            (requireBaseActivity().findCachedView(R.id.toolbar_btn_video) as ImageButton).visibility = GONE
        }

        val pos = spnRoom.selectedItemPosition
        refreshLayout.isRefreshing = true
        // NO_POSITION is 0, so the first spinner entry sends "-" instead of a room id, while
        // position 2, for example, sends rooms[2].id; rooms is indexed by spinner position.
        val roomId = if (pos == NO_POSITION) "-" else rooms[pos].id
        // The tag icon's view tag holds the id copied from the tag popup; before any pick, or when
        // it is empty, "-" is sent.
        val tag: String? = (findCachedView(R.id.report_list_imv_tag) as ImageView).tag as String?
        viewModel.reports(
            roomId,
            if (tag.isNullOrEmpty()) "-" else tag,
            DateFormat.format(
                "yyyy-MM-dd",
                calendar.time
            ).toString(),
            isForced
        )
    }

    /**
     * Reloads without forcing, then updates the previous-day arrow and the label for the new
     * calendar value.
     */
    private fun onDateChanged() {
        onFilterChanged(false)

        // today holds the current moment, so the comparison below also uses the time of day and
        // not just the date.
        val today = Calendar.getInstance()
        today.time = Date()

        // Previous day button is hidden once the selected date is not after today
        if (calendar.timeInMillis <= today.timeInMillis) {
            (findCachedView(R.id.date_next_prev_imv_left) as ImageView).visibility = INVISIBLE
        } else {
            (findCachedView(R.id.date_next_prev_imv_left) as ImageView).visibility = VISIBLE
        }

        //Text view date
        updateDateLabel()
    }

    /**
     * Writes the calendar date as yyyy-MM-dd into the week label; it is called both at start-up
     * and after each date change.
     */
    private fun updateDateLabel() {
        (findCachedView(R.id.date_next_prev_tv_week) as CustomTextView).text =
            DateFormat.format("yyyy-MM-dd", calendar.time).toString()
    }

    /**
     * Maps the presenter's result string to a message; only "checked_in" and "checked_out" force a
     * reload, any other string shows err_not_attendance_fails, and a null entity shows nothing.
     */
    override fun showAttendanceDetails(entity: BaseEntity?) {
        if (entity == null) return
        val resId: Int

        when {
            entity.result == "checked_in_already" -> {
                resId = R.string.child_has_been_checked_already
            }
            entity.result == "checked_out_already" -> {
                resId = R.string.child_has_been_checked_out_already
            }
            entity.result == "checked_in" -> {
                resId = R.string.child_checked_successfully
                onFilterChanged(true)
            }
            entity.result == "checked_out" -> {
                resId = R.string.child_checked_out_successfully
                onFilterChanged(true)
            }
            else -> resId = R.string.err_not_attendance_fails
        }

        // Clears every row's checked flag after any result, so the next batch sign dialog starts
        // with no children selected.
        adapter?.let {
            if (it.items != null) {
                it.entities.forEach { entity -> entity.isChecked = false }
                it.notifyDataSetChanged()
            }
        }
        showMessageRes(resId)
    }

    /**
     * Builds the tag filter popup only for a non-empty list; the room spinner is filled even when
     * the list is null or empty.
     */
    override fun showAttendanceList(list: List<ReportEntity>?) {
        if (!list.isNullOrEmpty()) {
            (findCachedView(R.id.report_list_imv_tag) as ImageView).visibility = VISIBLE
            val popup = PopupMenu(
                requireBaseActivity(), findCachedView(R.id.report_list_imv_tag) as ImageView
            )
            popup.setOnMenuItemClickListener(object : PopupMenu.OnMenuItemClickListener {
                override fun onMenuItemClick(item: MenuItem): Boolean {
                    val tag = item.titleCondensed
                    (findCachedView(R.id.report_list_imv_tag) as ImageView).tag = tag
                    onFilterChanged(false)
                    return true
                }

            })

            val menu = popup.menu
            // A blank first entry comes before the tags; each tag item carries its report id in
            // titleCondensed, which the click listener copies onto the tag icon.
            menu.add(0, 0, 0, "")
            list.indices.forEach {
                val item: MenuItem = menu.add(
                    Menu.NONE, it, Menu.NONE,
                    list[it].tag
                )
                item.titleCondensed = list[it].id
            }
            (findCachedView(R.id.report_list_imv_tag) as ImageView).setOnClickListener(TagMenuClickListener(popup))
        }
        // The -1 is passed straight to populateRoomSpinner, together with the host activity's room
        // list.
        populateRoomSpinner((requireBaseActivity() as ReportActivity).rooms, -1)
    }

    /**
     * Stops the refresh spinner before the null check, so it also stops when no list arrives.
     */
    override fun showReports(list: List<ReportEntity>?, isRefresh: Boolean) {
        var total = 0
        var checkedIn = 0
        children.clear()
        refreshLayout.isRefreshing = false
        if (list == null) {
            return
        }

        // total counts attending rows, and checkedIn counts the attending rows whose status is 1;
        // for example, three rows with two attending, one of them status 1, show "#2" and "In
        // Centre: #1".
        list.forEach {
            val entity = UserEntity()
            entity.name = it.child
            entity.id = it.childId

            children.add(entity)
            if (it.isAttending) {
                total++
                if (it.status == 1) {
                    checkedIn++
                }
            }
        }

        // Today's date is labelled "Total Today"; any other day is shown as an abbreviated month
        // and a two-digit day.
        val txt = if (DateUtils.isToday(calendar.timeInMillis)) {
            "Total Today"
        } else {
            DateFormat.format("MMM dd", calendar.time).toString()
        }
        val countStr = String.format(
            "%s: #%s\nIn Centre: #%s", txt, "" + total,
            "" + checkedIn
        )
        (findCachedView(R.id.report_list_tv_child_count) as CustomTextView).text = countStr
        // A refresh reuses the existing adapter; otherwise a new adapter is attached, told whether
        // a specific room (any position other than 0) is selected.
        if (isRefresh) {
            adapter?.let {
                it.setItems(list)
                it.notifyDataSetChanged()
            }
        } else {
            adapter = AttendanceAdapter(
                requireBaseActivity(), this, list,
                spnRoom.selectedItemPosition != 0
            )
            recyclerView.adapter = adapter
        }
    }

    /**
     * Pull-to-refresh always reloads with isForced false, whatever it is passed.
     */
    override fun onRefresh(isForced: Boolean) {
        onFilterChanged(false)
    }

    /**
     * Only a successful result shows a message and forces a reload; false is silent.
     */
    override fun showRecorded(result: Boolean) {
        if (result) {
            showMessageRes(R.string.msg_new_entry)
            onFilterChanged(true)
        }
    }

    /**
     * Success forces a reload so the moved child appears under its new room; failure only shows a
     * message.
     */
    override fun showUpdated(result: Boolean) {
        if (result) {
            showMessageRes(R.string.attendance_room_updated)
            onFilterChanged(true)
        } else {
            showMessageRes(R.string.update_fails)
        }
    }

    /**
     * Dispatches on the id of the tapped view; data must be a ReportEntity, and any unlisted id
     * falls through to single-child sign in or out.
     */
    override fun onRowAction(data: Any?, view: View, position: Int) {
        val entity = data as ReportEntity
        when (view.id) {
            R.id.item_attendance_btn_not_att -> {
                // The "All" position 0 sends "-" as the room id, as in onFilterChanged.
                val roomId =
                    if (spnRoom.selectedItemPosition != 0) rooms[spnRoom.selectedItemPosition].id else "-"
                recyclerView.closeOpenedItems()
                val date = DateFormat.format(
                    "yyyy-MM-dd",
                    calendar.time
                ).toString()
                // childId!! throws when a row has no child id.
                viewModel.notAttending(entity.childId!!, roomId, date)
                recyclerView.closeOpenedItems()
            }
            R.id.child_attendance_tv_note -> {
                // Shows the row's comments and handover note in a dialog that only its OK button
                // closes, because it is not cancelable.
                val dialog = AlertDialog.Builder(
                    requireBaseActivity()
                )
                val view = LayoutInflater.from(requireBaseActivity())
                    .inflate(R.layout.dialog_allergies, null)

                dialog.setCancelable(false)
                dialog.setView(view)

                val lblTitle = view.findViewById<TextView>(R.id.dialog_title)
                val btnOk = view.findViewById<TextView>(R.id.dialog_allergies_btn_ok)
                val lblAllergiesData = view.findViewById<TextView>(R.id.dialog_allergies_txt)

                // Comments first, then the handover note
                var detail = if (entity.comments != null) entity.comments + "\n" else ""
                // For example, comments "A" and handover "B" give "A\n\n\nB", and a handover "B"
                // alone gives "\n\nB".
                detail = if (entity.handover != null) detail + "\n\n" + entity.handover
                else detail
                lblAllergiesData.text = detail
                lblTitle.setText(R.string.comment)

                val alertDialog = dialog.create()
                // The OK listener is attached after create() because it needs the AlertDialog
                // instance.
                btnOk.setOnClickListener(DismissDialogListener(alertDialog))
                alertDialog.show()

            }

            R.id.item_attendance_btn_new_entry -> {
                recyclerView.closeOpenedItems()
                viewModel.createEntry(entity.childId!!)
            }

            // Opens a dialog listing the rooms so this child can be moved; ConfirmRoomListener
            // receives the dialog, the room adapter, the child and the report id.
            R.id.item_attendance_btn_change_room -> {
                recyclerView.closeOpenedItems()

                // This local list shadows the field and holds only this child, with the id and
                // room name that the room matching below relies on.
                val children = ArrayList<UserEntity>()
                val child = UserEntity()
                child.id = entity.childId
                child.roomName = entity.roomName
                children.add(child)

                val id = entity.id
                val dialog = AlertDialog.Builder(requireBaseActivity())
                val view = LayoutInflater.from(requireBaseActivity()).inflate(
                    R.layout.dialog_change_child_room,
                    null
                )
                dialog.setCancelable(true)
                dialog.setView(view)
                val activity = requireBaseActivity()

                view.findViewById<RecyclerView?>(R.id.dialog_change_room_recycler_view)?.apply {
                    setHasFixedSize(true)
                    layoutManager = LinearLayoutManagerWrapper(
                        activity,
                        LinearLayoutManager.VERTICAL, false
                    )
                    addItemDecoration(
                        DividerItemDecoration(
                            activity,
                            R.drawable.divider_line
                        )
                    )
                }

                // The activity's "All" entry is left out, and the child's current room, matched by
                // name, starts checked; for example, rooms All, Blue, Red with the child in Red
                // give Blue, then Red checked.
                val rooms =
                    ArrayList<RoomEntity>()
                if (!children.isNullOrEmpty()) {
                    val currentChild = children[0]
                    (requireBaseActivity() as ReportActivity).rooms!!.forEach {
                        val room =
                            RoomEntity(it.id, it.roomName)
                        if (it.roomName == "All") return@forEach

                        if (it.roomName == currentChild.roomName) {
                            room.isChecked = true
                        }
                        rooms.add(room)
                    }
                }

                val adapter = RoomListAdapter(null, rooms)
                view.findViewById<RecyclerView>(R.id.dialog_change_room_recycler_view)
                    .adapter = adapter
                // The dialog is created before the update button is wired because
                // ConfirmRoomListener needs the AlertDialog instance.
                val alertDialog = dialog.create()
                view.findViewById<CustomClickTextView>(R.id.dialog_change_room_btn_update)
                    .setOnClickListener(
                        ConfirmRoomListener(
                            this,
                            alertDialog,
                            adapter,
                            children,
                            id
                        )
                    )
                alertDialog.show()
            }

            else -> {
                // A single-row tap acts only inside a ReportActivity, only when the calendar is on
                // today, and never for a row with status 2.
                if (requireBaseActivity() !is ReportActivity) {
                    return
                }
                if (!DateUtils.isToday(calendar.timeInMillis)) return
                if (entity.status == 2) return

                if (entity.isAttending) {
                    // Status 1 asks whether to sign the child out; any other attending status asks
                    // whether to sign them in.
                    val strFormat = getString(
                        if (entity.status == 1) R.string.do_you_want_to_sign_child_out
                        else R.string.do_you_want_to_sign_child_in
                    )
                    val confirm = String.format(strFormat, entity.child)
                    UiHelper.showDialog(
                        requireBaseActivity(),
                        getString(R.string.sign_in), confirm,
                        getString(R.string.ok),
                        getString(R.string.cancel),
                        DialogInterface.OnClickListener { dialog, which ->
                            val roomId =
                                if (spnRoom.selectedItemPosition != 0) rooms[spnRoom.selectedItemPosition].id else ""
                            // The first argument is true for a status 1 row, which is the sign-out
                            // case; position 0 sends an empty room id here rather than "-".
                            viewModel.signinout(
                                entity.status == 1, entity.childId!!,
                                roomId
                            )
                        }, null, false
                    )
                } else {
                    // Rows not marked attending only show this message and are never signed in or
                    // out.
                    showMessageRes(R.string.child_marked_not_attending)
                }
            }
        }
    }

    /**
     * Forces a reload whenever the presenter asks for the dialog to close.
     */
    override fun closeDialog() {
        onFilterChanged(true)
    }

    /**
     * Returns null without caching when the fragment has no view, so lookups made before the view
     * exists, or after it is gone, are tried again later.
     */
    override fun findCachedView(resId: Int): View? {
        if (null == viewCache77) {
            viewCache77 = HashMap()
        }
        var view = viewCache77?.get(resId)
        if (null == view) {
            val rootView = getView() ?: return null
            view = rootView.findViewById(resId)
            viewCache77?.put(resId, view)
        }
        return view
    }

    override fun clearViewCache() {
        viewCache77?.clear()
    }

    /**
     * Collects the rows that are both attending and checked; with none it shows a message,
     * otherwise it puts the count, for example 3, into the sign-in or sign-out prompt and hands
     * the rows and direction to RoomMoveListener.
     */
    private fun showSignDialog(isSignIn: Boolean) {
        val checkedChildren = ArrayList<ReportEntity>()
        adapter?.let {
            if (it.items != null) {
                it.entities.forEach { entity ->
                    if (entity.isAttending && entity.isChecked) {
                        checkedChildren.add(entity)
                    }
                }
            }
        }

        if (checkedChildren.isNullOrEmpty()) {
            showMessageRes(R.string.no_children_selected)
            return
        }

        val confirm = if (isSignIn) {
            String.format(
                getString(R.string.are_you_want_to_sign_child_in),
                checkedChildren.size
            )
        } else {
            String.format(
                getString(R.string.are_you_want_to_sign_child_out),
                checkedChildren.size
            )
        }

        UiHelper.showDialog(
            requireBaseActivity(),
            getString(R.string.sign_in), confirm,
            getString(R.string.ok),
            getString(R.string.cancel),
            RoomMoveListener(
                this, checkedChildren,
                isSignIn
            ), null, false
        )
    }

    /**
     * Opens the popup it was built with; each non-empty showAttendanceList call attaches a fresh
     * listener with a newly built popup.
     */
    private class TagMenuClickListener(
        private val popup: PopupMenu
    ) : View.OnClickListener {

        override fun onClick(view: View) {
            popup.show()
        }
    }

    /**
     * Supplies the presenter class to the base fragment, which exposes it as viewModel.
     */
    override fun getViewModelClass(): Class<AttendancePresenter> =
        AttendancePresenter::class.java

    /**
     * Unregisters the receiver before the base teardown and clears the cache afterwards, so a
     * recreated view is looked up again instead of reusing stale views.
     */
    override fun onDestroyView() {
        LocalBroadcastManager.getInstance(requireBaseActivity()).unregisterReceiver(signInReceiver)
        super.onDestroyView()
        clearViewCache()
    }

    companion object {
        /**
         * The spinner position that onFilterChanged treats as having no room selected.
         */
        const val NO_POSITION = 0
    }
}
