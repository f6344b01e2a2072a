/*
 * Shows one staff meeting, passed in the launching intent as a MeetingEntity, as text fields,
 * attendance and apology counts, and optional sections for next meeting, minutes, staff agendas,
 * media and required staff. initViews reads the meeting and fills every view; it finishes with
 * RESULT_CANCELED when no meeting was passed. The dataChanged flag is set by onUpdateResult and
 * onActivityResult and read by hideKeyboardAndFinish, which picks the result code on the way out.
 * openReports starts AddStaffMeetingActivity with the same meeting, and an OK result from it
 * closes this screen too.
 */
package au.com.dortelio.ui.staffmeetings.details

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import au.com.dortelio.entity.MeetingEntity
import au.com.dortelio.entity.UserEntity
import au.com.dortelio.eu.R
import au.com.dortelio.mvvm.base.BaseViewModelActivity
import au.com.dortelio.ui.staffmeetings.add.AddStaffMeetingActivity
import au.com.dortelio.ui.view.CustomClickTextView
import au.com.dortelio.ui.view.CustomTextView
import au.com.dortelio.ui.view.LinearLayoutManagerWrapper
import app.session.Prefs
import app.notifications.decoration.DividerItemDecoration
import app.meeting.detail.AttendanceClickListener
import app.meeting.detail.DialogDismissListener
import app.meeting.detail.MeetingAgendaAdapter
import app.meeting.detail.MeetingDetailPresenter
import app.meeting.detail.MeetingDetailView
import app.meeting.detail.StaffListAdapter
import app.reflection.staff.ReflectionStaffAdapter
import kotlinx.android.synthetic.main.activity_staff_meeting_details.*
import unnamed.StaffMeetingClickListener
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Locale

class StaffMeetingDetailsActivity : BaseViewModelActivity<MeetingDetailView, MeetingDetailPresenter>(),
    MeetingDetailView {

    companion object {
        @JvmStatic
        fun showMemberList(activity: StaffMeetingDetailsActivity, users: List<UserEntity>, title: Int) {
            val alertDialog: AlertDialog
            val builder: AlertDialog.Builder
            val dialogView: View
            val adapter: ReflectionStaffAdapter
            val linearLayoutManager: LinearLayoutManager
            builder = AlertDialog.Builder(activity)
            dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_meeting_attendance, null)
            dialogView.findViewById<CustomTextView>(R.id.dialog_lb_title).setText(title)
            builder.setCancelable(false)
            builder.setView(dialogView)
            linearLayoutManager = LinearLayoutManagerWrapper(activity, LinearLayoutManager.VERTICAL, false)
            dialogView.findViewById<RecyclerView>(R.id.dialog_meeting_attendance_rv)?.apply {
                setHasFixedSize(true)
                layoutManager = linearLayoutManager
                addItemDecoration(DividerItemDecoration(activity, R.drawable.divider_line_primary))
            }
            adapter = ReflectionStaffAdapter(activity, users, false)
            dialogView.findViewById<RecyclerView>(R.id.dialog_meeting_attendance_rv).apply {
                this.adapter = adapter
            }
            // The dialog is created only after the view is fully set up, because
            // DialogDismissListener needs the finished AlertDialog instance.
            alertDialog = builder.create()
            val dialogDismissListener = DialogDismissListener(alertDialog)
            dialogView.findViewById<CustomClickTextView>(R.id.dialog_meeting_attendance_btn_ok)
                .setOnClickListener(dialogDismissListener)

            alertDialog.show()
        }
    }

    /**
     * Becomes true after a successful update or an OK result from the edit screen. It decides
     * whether callers receive RESULT_OK or RESULT_CANCELED.
     */
    private var dataChanged = false
    /**
     * Assigned in initViews from the "intent_program_detail" extra.
     */
    lateinit var mMeeting: MeetingEntity
    override fun getLayoutResId(): Int
        = R.layout.activity_staff_meeting_details

    override fun getViewModelClass(): Class<MeetingDetailPresenter>
        = MeetingDetailPresenter::class.java

    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)
        attachView(this)
        // A missing or null extra cancels and finishes at once; the return skips all view setup
        // below.
        mMeeting = intent.getSerializableExtra("intent_program_detail") as MeetingEntity? ?: run {
            setResult(Activity.RESULT_CANCELED)
            finish()
            return
        }

        // OR keeps the existing paint flags and adds underlining, so the two counts look tappable.
        meeting_detail_tv_attendance.paintFlags = meeting_detail_tv_attendance.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        meeting_detail_tv_apology.paintFlags = meeting_detail_tv_apology.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        meeting_detail_tv_title.text = mMeeting.title
        meeting_detail_tv_staff.text = mMeeting.staff
        meeting_detail_tv_note.text = mMeeting.notes
        meeting_detail_tv_agenda.text = mMeeting.agenda

        // The stored date is parsed as yyyy-MM-dd with Locale.US, so parsing does not depend on
        // the device locale. It is then reformatted as day name, short month, day and year, and
        // joined to meetingTime with " - ".
        if (!mMeeting.meetingDate.isNullOrEmpty()) {
            val sdfDate = SimpleDateFormat("yyyy-MM-dd", Locale.US)
            val strDate = DateFormat.format("EEE MMM dd, yyyy", sdfDate.parse(mMeeting.meetingDate!!)).toString()
            meeting_detail_tv_time.text = String.format("%s - %s", strDate, mMeeting.meetingTime)
        }

        // A null or empty list shows "0" and sets no click listener, so tapping the count does
        // nothing.
        if (mMeeting.attending.isNullOrEmpty()) {
            meeting_detail_tv_attendance.text = "0"
        } else {
            // Each attendee becomes a UserEntity carrying only id and name. The saved
            // "pref_user_id" is compared with every staffId to find out whether the current user
            // is attending.
            var isAttending = false
            val users = ArrayList<UserEntity>()
            meeting_detail_tv_attendance.text = mMeeting.attending!!.size.toString()
            mMeeting.attending!!.forEach { attending ->
                val user = UserEntity().apply {
                    id = attending.staffId
                    name = attending.staff
                }
                users.add(user)
                if (Prefs.getString("pref_user_id", "") == attending.staffId) {
                    isAttending = true
                }
            }
            // The first argument, 0 here and 1 for apologies, is the only difference between the
            // two count listeners besides their user lists.
            meeting_detail_tv_attendance.setOnClickListener(StaffMeetingClickListener(0, this, users))
            // The radio button is only ever checked here, never unchecked; it keeps its layout
            // default when the user is not found.
            if (isAttending) meeting_detail_rb_attending.isChecked = true
        }

        if (mMeeting.apologies.isNullOrEmpty()) {
            meeting_detail_tv_apology.text = "0"
        } else {
            // Same pattern as attendance: the count is the list size, and a staffId matching the
            // saved user id checks the apologies radio button.
            meeting_detail_tv_apology.text = mMeeting.apologies!!.size.toString()
            var isApology = false
            val users = ArrayList<UserEntity>()
            mMeeting.apologies!!.forEach { apology ->
                val user = UserEntity().apply {
                    id = apology.staffId
                    name = apology.staff
                }
                users.add(user)
                if (Prefs.getString("pref_user_id", "") == apology.staffId) {
                    isApology = true
                }
            }
            meeting_detail_tv_apology.setOnClickListener(StaffMeetingClickListener(1, this, users))
            if (isApology) meeting_detail_rb_apologies.isChecked = true
        }

        // Submitting the chosen attendance is handed to AttendanceClickListener with this activity
        // as its view.
        meeting_detail_btn_submit.setOnClickListener(AttendanceClickListener(this))
        if (!mMeeting.nextMeeting.isNullOrEmpty()) {
            val sdfDate = SimpleDateFormat("yyyy-MM-dd", Locale.US)

            try {
                // The label and value become visible only after a successful parse; the output
                // looks like a short month, day and year.
                val nextMeeting = sdfDate.parse(mMeeting.nextMeeting as String)
                meeting_detail_tv_next_meeting.text = DateFormat.format("MMM dd, yyyy", nextMeeting)
                meeting_detail_tv_next_meeting.visibility = View.VISIBLE
                meeting_detail_lb_next_meeting.visibility = View.VISIBLE
            } catch (e: Exception) {
                // an unparseable date leaves the next meeting hidden
            }
        }

        // Minutes and their label stay hidden unless the text is non-empty.
        if (!mMeeting.minutes.isNullOrEmpty()) {
            meeting_detail_tv_minutes.text = mMeeting.minutes
            meeting_detail_tv_minutes.visibility = View.VISIBLE
            meeting_detail_lb_minutes.visibility = View.VISIBLE
        }

        /* Set staff Agenda*/
        if (!mMeeting.staffAgendas.isNullOrEmpty()) {
            // The agenda list is only set up when there are items; the non-null assertion relies
            // on the isNullOrEmpty check above.
            meeting_detail_lb_staff_agenda.visibility = View.VISIBLE
            meeting_detail_rv_staff_agenda.visibility = View.VISIBLE
            meeting_detail_rv_staff_agenda.apply {
                setHasFixedSize(false)
                layoutManager = LinearLayoutManagerWrapper(
                    this@StaffMeetingDetailsActivity, LinearLayoutManager.VERTICAL, false)
                addItemDecoration(DividerItemDecoration(this@StaffMeetingDetailsActivity, R.drawable.divider_line))
                adapter = MeetingAgendaAdapter(mMeeting.staffAgendas!!)
            }
        }

        /*set media*/
        if (!mMeeting.mediaUrl.isNullOrEmpty()) {
            meeting_detail_lb_medias.visibility = View.VISIBLE
            meeting_detail_imv_medias.visibility = View.VISIBLE
            meeting_detail_imv_medias.setMedia(this, mMeeting.mediaUrl!!)
        }

        /* Set required staff*/
        if (!mMeeting.staffRequireIds.isNullOrEmpty() && !mMeeting.staffRequireNames.isNullOrEmpty() && mMeeting.staffRequireNames.size == mMeeting.staffRequireIds.size) {
            // Required staff are shown only when the ids and names are both non-empty and the same
            // length, because StaffListAdapter pairs them by position. For example, 3 ids and 2
            // names show nothing.
            meeting_detail_lb_staffs.visibility = View.VISIBLE
            meeting_detail_rv_staffs.visibility = View.VISIBLE
            meeting_detail_rv_staffs.apply {
                setHasFixedSize(false)
                layoutManager = LinearLayoutManagerWrapper(
                    this@StaffMeetingDetailsActivity, LinearLayoutManager.HORIZONTAL, false)
                adapter = StaffListAdapter(this@StaffMeetingDetailsActivity, mMeeting.staffRequireIds, mMeeting.staffRequireNames)
            }
        }
    }

    /**
     * Every exit path goes through here, so the result code always reflects dataChanged.
     */
    override fun hideKeyboardAndFinish() {
        setResult(if (dataChanged) Activity.RESULT_OK else Activity.RESULT_CANCELED)
        finish()
    }

    /**
     * Any OK result, whatever its requestCode, marks the data as changed and closes this screen.
     * Other results leave the screen open.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            dataChanged = true
            hideKeyboardAndFinish()
        }
    }

    /**
     * Routing back through hideKeyboardAndFinish sets a result instead of relying on the default
     * cancel.
     */
    override fun onBackPressed() {
        hideKeyboardAndFinish()
    }

    /**
     * Opens the edit screen with request code 1, passing the meeting under the same key this
     * screen reads.
     */
    override fun openReports() {
        val intent = Intent(this, AddStaffMeetingActivity::class.java)
        intent.putExtra("intent_program_detail", mMeeting)
        startActivityForResult(intent, 1)
    }

    /**
     * A successful update only flags the change and shows a message; the screen stays open, and
     * RESULT_OK is sent when the user leaves.
     */
    override fun onUpdateResult(success: Boolean) {
        if (success) {
            dataChanged = true
            showMessageRes(R.string.success)
        } else {
            showMessageRes(R.string.err_belvelix_failed)
        }
    }

    /**
     * The right toolbar button gets the edit icon, and the left one gets the back icon.
     */
    override fun setupToolbar() {
        super.setupToolbar()
        toolbar_btn_right.setImageResource(R.drawable.ic_action_edit)
        toolbar_btn_left.setImageResource(R.drawable.ic_action_back)
        toolbar_txt_title.setText(R.string.staff_meeting_minutes)
    }

}
