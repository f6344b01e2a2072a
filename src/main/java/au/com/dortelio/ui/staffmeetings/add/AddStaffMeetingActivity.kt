/*
 * Runs the screen for creating or editing a staff meeting. initViews fills the form from a
 * MeetingEntity passed in the launching intent, locks or reveals fields according to the stored
 * staff type and user id, and wires pickers for the date, time, media and tagged staff. The media
 * and staff choices live in mMedias and mStaffs: ClickListener sends them to other screens, and
 * onActivityResult replaces them with what those screens return. openReports validates the
 * required fields, shows the loading dialog and checks media sizes; uploadMediaAndSubmit then
 * starts the upload and, once the service reports success, passes the form values and the uploaded
 * media string to one of three saveMeeting calls. onSaveResult closes the dialog and either
 * finishes with RESULT_OK or shows an error.
 */
package au.com.dortelio.ui.staffmeetings.add

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.format.DateFormat
import android.view.View
import android.view.WindowManager
import android.widget.ImageButton
import app.service.UploadResultReceiver.UploadCallback
import app.meeting.save.MeetingSavePresenter
import app.meeting.save.MeetingSaveView
import app.notifications.decoration.dialog.LoadingDialog
import app.feature.common.picker.DateTimePickerDialog
import app.session.MediaFileHelper
import app.session.Prefs
import app.session.UiHelper
import app.cache.callback.ResultListener
import au.com.dortelio.entity.MediaEntity
import au.com.dortelio.entity.MeetingEntity
import au.com.dortelio.entity.UserEntity
import au.com.dortelio.eu.R
import au.com.dortelio.mvvm.base.BaseViewModelActivity
import au.com.dortelio.services.FileUploadService
import au.com.dortelio.ui.view.CustomClickTextView
import au.com.dortelio.ui.view.CustomEditText
import au.com.dortelio.ui.view.CustomTextView
import kotlinx.android.synthetic.main.activity_add_staff_meeting.*
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.Locale

class AddStaffMeetingActivity : BaseViewModelActivity<MeetingSaveView, MeetingSavePresenter>(), MeetingSaveView {

    /**
     * Null means a new meeting is being created; non-null means editing, and its id selects the
     * update forms of saveMeeting.
     */
    var meeting: MeetingEntity? = null
    /**
     * Declared as List but created as an ArrayList in initViews so that stored URLs can be
     * appended through a cast. onActivityResult replaces it wholesale with the media editor's
     * list.
     */
    lateinit var mMedias: List<MediaEntity>
    /**
     * Tagged staff, sent to TagStaffActivity and replaced by its result; updateStaffCount shows
     * its size.
     */
    lateinit var mStaffs: ArrayList<UserEntity>
    /**
     * A single dialog instance is reused for upload progress; dismissing it runs
     * UploadDismissListener.
     */
    lateinit var mLoadingView: LoadingDialog

    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)
        attachView(this)

        // These lateinit lists must be set before any click or result handler reads them.
        mMedias = arrayListOf()
        mStaffs = arrayListOf()
        mLoadingView = LoadingDialog()
        // Dismissing the loading dialog sets FileUploadService.cancelled, which the upload
        // callback checks before saving.
        mLoadingView.onDismissListener = UploadDismissListener
        // When the extra is absent, meeting stays null and the form starts empty, showing only
        // today's date and time as hints.
        meeting = intent.getSerializableExtra("intent_program_detail") as MeetingEntity?
        val cal = Calendar.getInstance()
        (staff_meeting_add_tv_date as CustomEditText).hint = DateFormat.format("yyyy-MM-dd", cal.time)
        (staff_meeting_add_tv_time as CustomEditText).hint = DateFormat.format("HH:mm", cal.time)
        (staff_meeting_add_tv_next_meeting as CustomEditText).hint = DateFormat.format("yyyy-MM-dd", cal.time)
        if (meeting != null) {
            (staff_meeting_add_tv_date as CustomEditText).setText(meeting?.meetingDate)
            (staff_meeting_add_tv_time as CustomEditText).setText(meeting?.meetingTime)
            (staff_meeting_add_tv_title as CustomEditText).setText(meeting?.title)
            (staff_meeting_add_tv_agenda as CustomEditText).setText(meeting?.agenda)
            (staff_meeting_add_tv_note as CustomEditText).setText(meeting?.notes)

            // disabled for staff type
            val staffType = Prefs.getString("pref_staff_type", "")
            val staffId = Prefs.getString("pref_user_id", "")

            // A non-admin who does not own the meeting gets a read-only form plus the staff agenda
            // field. The visibility of that field later makes uploadMediaAndSubmit use the short
            // saveMeeting call. For example, a staff type of "staff" with user id "7" on a meeting
            // whose staffId is "3" gets the locked form.
            if (staffType != "admin" && staffId != meeting?.staffId) {
                (staff_meeting_add_tv_date as CustomEditText).isEnabled = false
                (staff_meeting_add_tv_time as CustomEditText).isEnabled = false
                (staff_meeting_add_tv_title as CustomEditText).isEnabled = false
                (staff_meeting_add_tv_agenda as CustomEditText).isEnabled = false
                (staff_meeting_add_tv_note as CustomEditText).isEnabled = false

                (staff_meeting_add_lb_staff_agenda as CustomTextView).visibility = View.VISIBLE
                (staff_meeting_add_tv_staff_agenda as CustomEditText).visibility = View.VISIBLE
                (staff_meeting_add_tv_staff_agenda as CustomEditText).requestFocus()
            }

            // The minutes and next-meeting fields are made visible only for admins. They are still
            // read when saving, whoever saves.
            if (staffType == "admin") {
                (staff_meeting_add_lb_next_meeting as CustomTextView).visibility = View.VISIBLE
                (staff_meeting_add_tv_next_meeting as CustomEditText).visibility = View.VISIBLE

                (staff_meeting_add_tv_minute as CustomEditText).visibility = View.VISIBLE
                (staff_meeting_add_lb_minute as CustomTextView).visibility = View.VISIBLE

                if (!meeting?.minutes.isNullOrEmpty()) {
                    (staff_meeting_add_tv_minute as CustomEditText).setText(meeting?.minutes)
                }

                if (!meeting?.nextMeeting.isNullOrEmpty()) {
                    (staff_meeting_add_tv_next_meeting as CustomEditText).setText(meeting?.nextMeeting)
                }
            }

            if (!meeting?.mediaUrl.isNullOrEmpty()) {
                // mediaUrl holds comma-separated URLs, and each URL becomes a MediaEntity with
                // that URL as both thumbnail and uploaded URL. For example, "a.jpg,b.mp4" shows a
                // count of 2 and adds two entities.
                val urlArr = meeting?.mediaUrl?.split(",")!!.toTypedArray()
                (staff_meeting_add_note_tv_pic as CustomClickTextView).text = urlArr.size.toString()

                for (url in urlArr) {
                    val entity = MediaEntity()
                    entity.thumbnail = url
                    entity.uploadedUrl = url
                    entity.mediaType = UiHelper.getMediaType(url)
                    (mMedias as ArrayList<MediaEntity>).add(entity)
                }
            }

            // Staff are rebuilt only when the ids and names are both non-empty and equal in
            // length; they are then paired by index. Otherwise mStaffs stays empty.
            if (!meeting?.staffRequireIds.isNullOrEmpty() && !meeting?.staffRequireNames.isNullOrEmpty() && meeting?.staffRequireNames?.size == meeting?.staffRequireIds?.size) {

                for (index in 0 until meeting?.staffRequireIds!!.size) {
                    val entity = UserEntity()
                    entity.id = meeting?.staffRequireIds!![index]
                    entity.name = meeting?.staffRequireNames!![index]
                    mStaffs.add(entity)
                }

                updateStaffCount()
            }
        }
        // The ClickListener ids are 0 for the date, 1 for the next meeting, 2 for media and 3 for
        // staff; ClickListener casts its target back to this activity.
        staff_meeting_add_tv_date.setOnClickListener(ClickListener(0, this))

        staff_meeting_add_tv_next_meeting.setOnClickListener(ClickListener(1, this))

        staff_meeting_add_tv_time.setOnClickListener {
            val dialog = DateTimePickerDialog(this@AddStaffMeetingActivity).also {
                it.showTimePicker = true
                it.cancelable = false
                it.showCancel = false
                it.mIsConfirmVisible = false
                it.mIsYearSelectEnabled = false
                it.mIsMonthSelectEnabled = true
                it.mIsDaySelectEnabled = true
                it.minuteNumberPerOneShow = 1
                it.sec = true
                it.textColor = getColor(R.color.white)
                it.primaryColor = getColor(R.color.colorPrimary)
                it.title = getString(R.string.meeting_time)
            }
            dialog.setDatePickedListener(object : DateTimePickerDialog.DatePickedListener {
                override fun onDateSelected(date: Date) {
                    // Only the time part is written back; any date chosen in the dialog is
                    // dropped.
                    staff_meeting_add_tv_time.setText(DateFormat.format("HH:mm", date))
                }
            })
            // The picker opens at the field's current value when it parses as HH:mm; on a parse
            // failure setCurrDate is skipped.
            try {
                val sdf = SimpleDateFormat("HH:mm", Locale.US)
                dialog.setCurrDate(sdf.parse(staff_meeting_add_tv_time.text.toString()))
            } catch (e: ParseException) {
            }

            dialog.show()
        }
        staff_meeting_add_ll_media.setOnClickListener(ClickListener(2, this))
        staff_meeting_rl_staff.setOnClickListener(ClickListener(3, this))
    }

    override fun getViewModelClass(): Class<MeetingSavePresenter> = MeetingSavePresenter::class.java

    fun updateStaffCount() {
        // An empty list shows the R.string.zero resource instead of a formatted number.
        if (mStaffs.isEmpty()) {
            staff_meeting_add_tv_staff.setText(R.string.zero)
        } else {
            staff_meeting_add_tv_staff.text = mStaffs.size.toString()
        }
    }

    /**
     * Form fields are read only when the upload finishes successfully, so edits made while the
     * upload is running are included in the save.
     */
    fun uploadMediaAndSubmit() {
        val receiver = object : UploadCallback {
            override fun onResult(resultCode: Int, resultData: Bundle?) {
                // A result without a bundle is treated as a failed save.
                if (resultData == null) {
                    onSaveResult(false)
                    return
                }
                // 200 reports upload progress, 201 reports the finished upload
                when (resultCode) {
                    200 -> {
                        mLoadingView.setProgress(resultData?.getInt("intent_upload_service_progress")!!)
                    }
                    201 -> {
                        if (resultData?.getBoolean("intent_upload_service_success")!!) {
                            // If the loading dialog was dismissed, the callback returns without
                            // saving or showing any message, and the screen stays open.
                            if (FileUploadService.cancelled) {
                                return
                            }
                            val mediaString =
                                resultData?.getString("intent_upload_service_media_url") ?: ""

                            val title = staff_meeting_add_tv_title.text.toString()
                            val date =
                                staff_meeting_add_tv_date.text.toString()
                            val time =
                                staff_meeting_add_tv_time.text.toString()
                            val agenda =
                                staff_meeting_add_tv_agenda.text.toString()
                            val note = staff_meeting_add_tv_note.text.toString()
                            val minutes = staff_meeting_add_tv_minute.text.toString()
                            val nextMeeting = staff_meeting_add_tv_next_meeting.text.toString()
                            // Locked-form case: only the meeting id, staff, staff agenda and media
                            // are sent.
                            if (meeting != null && staff_meeting_add_tv_staff_agenda.visibility == View.VISIBLE) {
                                viewModel.saveMeeting(meeting!!.id, mStaffs, staff_meeting_add_tv_staff_agenda.text.toString(), mediaString)
                            } else {
                                if (meeting != null) {
                                        // An editor updating an existing meeting sends every
                                        // field, with null for the staff agenda.
                                        viewModel.saveMeeting(meeting!!.id, mStaffs, null, mediaString, title, date, time, note, agenda, minutes, nextMeeting)
                                } else {
                                    // For a new meeting, no id, minutes or next-meeting date is
                                    // sent. Agenda comes before note here, the reverse of the
                                    // update call.
                                    viewModel.saveMeeting(mStaffs, title, date, time, agenda, note, mediaString)
                                }
                            }
                        } else {
                            onSaveResult(false)
                        }
                    }
                }
            }
        }
        MediaFileHelper().startUploadService(this@AddStaffMeetingActivity, mMedias, receiver)
    }

    override fun hideProgress() {
        // Exceptions from dismiss are swallowed, so callers can invoke this whether or not the
        // dialog is showing.
        try {
            mLoadingView.dismiss()
        } catch (e: Exception) {
        }
    }

    override fun showProgress() {
        // If the fragment state is already saved, the dialog is not shown, but the submit flow
        // continues anyway.
        if (!mLoadingView.isStateSaved) {
            mLoadingView.show(supportFragmentManager, "")
        }
    }

    override fun onSaveResult(isSuccess: Boolean) {
        // The dialog is always closed first. Success returns RESULT_OK to the caller and closes
        // the screen; failure keeps the form open for another attempt.
        hideProgress()
        if (isSuccess) {
            showMessageRes(R.string.success)
            setResult(RESULT_OK)
            finish()
        } else {
            showMessageRes(R.string.err_belvelix_failed)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled results, or results without data, leave the current staff and media unchanged.
        if (resultCode == RESULT_OK && data != null) {
            // 112: tagged staff, 108: edited media
            when (requestCode) {

                112 -> {
                    // The returned list replaces the previous selection rather than merging with
                    // it.
                    mStaffs =
                        data.getSerializableExtra("intent_tag_people") as ArrayList<UserEntity>
                    updateStaffCount()
                }

                108 -> {
                    mMedias =
                        data.getSerializableExtra("intent_injury_media") as List<MediaEntity>
                    (staff_meeting_add_note_tv_pic as CustomClickTextView).text = mMedias.size.toString()
                }

            }
        }
    }

    override fun getLayoutResId(): Int {
        // Resize mode lets the keyboard shrink the layout so that lower fields stay reachable.
        window.setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        )
        return R.layout.activity_add_staff_meeting
    }

    override fun openReports() {

        // Only the date, time, agenda and note are required; the title, minutes and next meeting
        // may be blank.
        if (!UiHelper.validateRequired(staff_meeting_add_tv_date) ||
            !UiHelper.validateRequired(staff_meeting_add_tv_time) ||
            !UiHelper.validateRequired(staff_meeting_add_tv_agenda) ||
            !UiHelper.validateRequired(staff_meeting_add_tv_note)
        ) return

        showProgress()

        MediaFileHelper().checkMediaSizes(mMedias, object : ResultListener {
            override fun onResult(isValid: Boolean, msgId: Int) {
                // A message id above zero means the size check produced a warning or an error.
                // Valid media shows OK and cancel buttons and continues on OK. Invalid media gets
                // an empty cancel label and stops after OK.
                if (msgId > 0) {
                    UiHelper.showDialog(
                        this@AddStaffMeetingActivity,
                        getString(R.string.title_upload),
                        getString(msgId),
                        getString(R.string.ok),
                        if (isValid) getString(R.string.cancel) else "",
                        DialogInterface.OnClickListener { dialog, _ ->
                            dialog?.dismiss()
                            if (isValid) uploadMediaAndSubmit()
                        },
                        DialogDismissListener, false
                    )
                } else {
                    uploadMediaAndSubmit()
                }
            }
        })
    }

    override fun setupToolbar() {
        // Sets the send and back icons and the screen title on top of the base toolbar.
        super.setupToolbar()
        (toolbar_btn_right as ImageButton).setImageResource(R.drawable.ic_action_send)
        (toolbar_btn_left as ImageButton).setImageResource(R.drawable.ic_action_back)
        (toolbar_txt_title as CustomTextView).setText(R.string.staff_meeting_minutes)
    }

    companion object {
        const val DEFAULT_ID = 0
    }
}
