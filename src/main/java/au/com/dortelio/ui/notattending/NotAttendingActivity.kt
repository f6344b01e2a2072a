/*
 * Records a non-attendance entry for a person picked from a spinner, together with a room, one or
 * more dates, a comment and a signature. initViews attaches this activity to the presenter and
 * asks it for staff, and the presenter hands the list back through showStaff to fill the child
 * spinner. Picking a child rebuilds the room spinner from that child's booked and default rooms.
 * openReports uploads the signature first and only saves inside the upload callback, reading the
 * selected child, date tag, room and comment at that moment; showSaved then closes the screen.
 */
package au.com.dortelio.ui.notattending

import android.app.AlertDialog
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.AdapterView
import androidx.core.content.ContextCompat
import app.attendance.AttendancePresenter
import app.attendance.AttendanceView
import app.attendance.DateSelectClickListener
import app.attendance.DismissClickListener
import app.lorronex.DailyUserAdapter as ChildSpnAdapter
import app.report.daily.RoomSpinnerAdapter as RoomSpnAdapter
import app.service.UploadResultReceiver
import app.session.UiHelper
import app.session.UserRequests
import au.com.dortelio.entity.RoomEntity
import au.com.dortelio.entity.UserEntity
import au.com.dortelio.eu.R
import au.com.dortelio.mvvm.base.BaseViewModelActivity
import com.prolificinteractive.materialcalendarview.CalendarDay
import com.prolificinteractive.materialcalendarview.CalendarMode
import com.prolificinteractive.materialcalendarview.MaterialCalendarView
import kotlinx.android.synthetic.main.activity_not_attending.*
import kotlinx.android.synthetic.main.dialog_multiple_date.view.*
import org.threeten.bp.DayOfWeek
import org.threeten.bp.LocalDate
import org.threeten.bp.format.DateTimeFormatter
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.HashSet
import java.util.Locale

class NotAttendingActivity : BaseViewModelActivity<AttendanceView, AttendancePresenter>(), AttendanceView {

    override fun getViewModelClass(): Class<AttendancePresenter> {
        return AttendancePresenter::class.java
    }

    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)
        // Attaches this activity as the presenter's view before the presenter calls below, since
        // results come back through AttendanceView methods such as showStaff.
        attachView(this)
        not_attendance_signature_view.setHint(R.string.signature)
        viewModel.hideProgress()
        viewModel.setStaff()
        val cal = Calendar.getInstance()
        cal.time = Date()
        // Calendar months are zero-based, so a MONTH of 2 is shown as 03 and the text matches the
        // yyyy-MM-dd pattern the date dialog parses back.
        not_attendance_tv_date.text = String.format(Locale.US, "%02d-%02d-%02d",
                cal[Calendar.YEAR], cal[Calendar.MONTH] + 1, cal[Calendar.DAY_OF_MONTH])
        // The save reads the dates from the tag, as the date dialog leaves them.
        not_attendance_tv_date.tag = not_attendance_tv_date.text.toString()
        val color = ContextCompat.getColor(this, R.color.colorPrimary)
        not_attendance_spn_child.background.setColorFilter(color, PorterDuff.Mode.SRC_ATOP)
        not_attendance_ll_date.setOnClickListener {
            val alertDialog = AlertDialog.Builder(this)
            val inflater = LayoutInflater.from(this)
            val view = inflater.inflate(R.layout.dialog_multiple_date, null)
            val currentDate = Date()
            val calStart = Calendar.getInstance()
            calStart.time = currentDate
            // Selectable range runs from today to the same day one year later; CalendarDay takes
            // one-based months, hence the +1.
            val minDate = CalendarDay.from(calStart[Calendar.YEAR], calStart[Calendar.MONTH] + 1, calStart[Calendar.DAY_OF_MONTH])
            calStart.add(Calendar.YEAR, 1)
            val maxDate = CalendarDay.from(calStart[Calendar.YEAR], calStart[Calendar.MONTH] + 1, calStart[Calendar.DAY_OF_MONTH])
            view.calendarView.state().edit()
                    .setFirstDayOfWeek(DayOfWeek.MONDAY)
                    .setMinimumDate(minDate)
                    .setMaximumDate(maxDate)
                    .setCalendarDisplayMode(CalendarMode.MONTHS)
                    .commit()
            view.calendarView.selectionMode = MaterialCalendarView.SELECTION_MODE_MULTIPLE
            // Preselects the dates currently shown, read from the text rather than the tag and
            // split on commas, so the dialog reopens with the earlier choice.
            val dateString = not_attendance_tv_date.text.toString()
            val values = dateString.split(",".toRegex()).toTypedArray()
            for (dateItem in values) {
                try {
                    // An entry that does not parse as yyyy-MM-dd is skipped without a message,
                    // leaving that day unselected.
                    view.calendarView.setDateSelected(CalendarDay.from(LocalDate.parse(dateItem.trim { it <= ' ' }, DateTimeFormatter.ofPattern("yyyy-MM-dd", Locale.US))), true)
                } catch (ignored: Exception) {
                }

            }
            alertDialog.run {
                setCancelable(true)
                alertDialog.setView(view)
                // The OK listener gets the inflated dialog view so it can read the calendar's
                // selected days; Cancel only dismisses.
                alertDialog.setPositiveButton(getText(R.string.ok), DateSelectClickListener(this@NotAttendingActivity, view))
                alertDialog.setNegativeButton(getText(R.string.cancel), DismissClickListener.INSTANCE)
                alertDialog.show()
            }
        }

        not_attendance_spn_child.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, pos: Int, id: Long) {
                // pos indexes the adapter's user list; a null list throws here.
                val child = (not_attendance_spn_child.adapter as ChildSpnAdapter).users!![pos]
                val roomEntities = ArrayList<RoomEntity>()
                // Booking rooms are gathered in a fixed order, Monday to Sunday with each day's
                // primary before its Alt, and a slot counts only when its roomId is non-empty.
                if (child.booking != null) {
                    if (!child.booking!!.monday1.roomId.isNullOrEmpty()) {
                        roomEntities.add(child.booking!!.monday1)
                    }
                    if (!child.booking!!.monday1Alt.roomId.isNullOrEmpty()) {
                        roomEntities.add(child.booking!!.monday1Alt)
                    }
                    if (!child.booking!!.tuesday1.roomId.isNullOrEmpty()) {
                        roomEntities.add(child.booking!!.tuesday1)
                    }
                    if (!child.booking!!.tuesday1Alt.roomId.isNullOrEmpty()) {
                        roomEntities.add(child.booking!!.tuesday1Alt)
                    }
                    if (!child.booking!!.wednesday1.roomId.isNullOrEmpty()) {
                        roomEntities.add(child.booking!!.wednesday1)
                    }
                    if (!child.booking!!.wednesday1Alt.roomId.isNullOrEmpty()) {
                        roomEntities.add(child.booking!!.wednesday1Alt)
                    }
                    if (!child.booking!!.thursday1.roomId.isNullOrEmpty()) {
                        roomEntities.add(child.booking!!.thursday1)
                    }
                    if (!child.booking!!.thursday1Alt.roomId.isNullOrEmpty()) {
                        roomEntities.add(child.booking!!.thursday1Alt)
                    }
                    if (!child.booking!!.friday1.roomId.isNullOrEmpty()) {
                        roomEntities.add(child.booking!!.friday1)
                    }
                    if (!child.booking!!.friday1Alt.roomId.isNullOrEmpty()) {
                        roomEntities.add(child.booking!!.friday1Alt)
                    }
                    if (!child.booking!!.saturday1.roomId.isNullOrEmpty()) {
                        roomEntities.add(child.booking!!.saturday1)
                    }
                    if (!child.booking!!.saturday1Alt.roomId.isNullOrEmpty()) {
                        roomEntities.add(child.booking!!.saturday1Alt)
                    }
                    if (!child.booking!!.sunday1.roomId.isNullOrEmpty()) {
                        roomEntities.add(child.booking!!.sunday1)
                    }
                    if (!child.booking!!.sunday1Alt.roomId.isNullOrEmpty()) {
                        roomEntities.add(child.booking!!.sunday1Alt)
                    }
                }
                // The child's default room is always appended even if its id is null, while the
                // second default room is added only when roomId2 is non-null.
                val defaultRoom = RoomEntity()
                defaultRoom.roomId = child.roomId
                defaultRoom.roomName = child.roomName
                roomEntities.add(defaultRoom)
                if (child.roomId2 != null) {
                    val defaultRoom2 = RoomEntity()
                    defaultRoom2.roomId = child.roomId2
                    defaultRoom2.roomName = child.roomName2
                    roomEntities.add(defaultRoom2)
                }
                // keep only the first room for each room id
                val seenRoomIds = HashSet<String?>()
                // Because booking rooms come first, they win over a default room with the same id:
                // a monday1 room with id A followed by a default room A keeps only monday1.
                val uniqueRoomEntities = roomEntities.filter { seenRoomIds.add(it.roomId) }
                // Starts at index 0, so the first unique room is preselected; the listener takes
                // no action on later changes.
                UiHelper.setupRoomSpinner(this@NotAttendingActivity, not_attendance_spn_room, uniqueRoomEntities, 0, ValidatingItemListener())
            }

            override fun onNothingSelected(arg0: AdapterView<*>?) {

            }
        }
    }

    override fun openReports() {
        when {
            // A blank signature stops the send with a message before any upload or progress
            // display.
            not_attendance_signature_view.isEmpty() -> {
                showMessageRes(R.string.must_sign_signature)
                return
            }
        }
        showProgress()
        val signatureBitmap = not_attendance_signature_view.signaturePad.signatureBitmap
        val callback = object : UploadResultReceiver.UploadCallback {
            override fun onResult(resultCode: Int, resultData: Bundle?) {
                // Null result data is treated as a failed upload: the message is shown and
                // progress hidden, with nothing saved.
                if (resultData == null) {
                    showMessageRes(R.string.injury_report_media_fails)
                    hideProgress()
                } else {
                    // A missing URL key yields an empty signature string instead of stopping the
                    // save.
                    val signature = resultData.getString("intent_upload_service_media_url") ?: ""
                    // Nothing is saved while the child spinner has no adapter.
                    val childAdapter = not_attendance_spn_child.adapter as ChildSpnAdapter?
                    if (childAdapter != null) {
                        val pos = not_attendance_spn_child.selectedItemPosition
                        val childEntity = childAdapter.users!![pos]
                        // The tag holds today's date from initViews unless the date dialog has
                        // replaced it, and the dialog may produce a comma-separated list of days.
                        val date = if (not_attendance_tv_date.tag != null) not_attendance_tv_date.tag as String else ""
                        val roomSpinnerAdapter = not_attendance_spn_room.adapter as RoomSpnAdapter
                        val roomEntity = roomSpinnerAdapter.getRoomEntity(not_attendance_spn_room.selectedItemPosition)
                        // If no room is selected, or the room has no id, an empty room id is sent.
                        val roomId = if (roomEntity != null) roomEntity.roomId ?: "" else ""
                        val comment = not_attendance_edt_comment.text.toString()
                        // childEntity.id must be set, since the !! throws on a null id.
                        viewModel.saveAttendance(childEntity.id!!, roomId, comment, date, signature)
                    }
                }
            }
        }
        UserRequests.uploadSignatureImage(this, signatureBitmap, callback)
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_not_attending
    }

    override fun showStaff(staff: List<UserEntity>?) {
        // Setting a new adapter makes the spinner select a position, which runs the child listener
        // and rebuilds the room spinner.
        val adapter = ChildSpnAdapter(this, R.layout.item_spn_daily, staff)
        not_attendance_spn_child.adapter = adapter
    }

    override fun showSaved() {
        // Called after a successful save, closing the screen.
        finish()
    }

    override fun setupToolbar() {
        super.setupToolbar()
        // Left button shows a back icon and right button a send icon.
        toolbar_btn_left.setImageResource(R.drawable.ic_action_back)
        toolbar_btn_right.setImageResource(R.drawable.ic_action_send)
        toolbar_txt_title.setText(R.string.non_attending)
    }

}
