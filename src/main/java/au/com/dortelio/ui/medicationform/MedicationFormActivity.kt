/*
 * Collects a medication record for a child, checks it, and submits it through MedicationPresenter
 * once any attached media and the parent signature have been uploaded. initViews wires up the form
 * and adds the first administration row, and addAdminView appends further rows to
 * medication_ll_admin. openReports checks fields and rows, then either submits with an empty
 * signature for staff outside public mode or uploads the drawn signature first. Both paths end in
 * uploadAndSubmit, which starts FileUploadService and, on a successful completion result, reads
 * the form and calls submitMedication. The loadingDialog and the isDismissed flag are shared
 * across these steps, so closing the dialog mid-upload stops the submit.
 */
package au.com.dortelio.ui.medicationform

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText

import au.com.dortelio.entity.MediaEntity
import au.com.dortelio.entity.MedicationEntity
import au.com.dortelio.entity.UserEntity
import au.com.dortelio.eu.R
import au.com.dortelio.mvvm.base.BaseViewModelActivity
import au.com.dortelio.services.FileUploadService
import au.com.dortelio.ui.editmedia.EditMediaActivity
import au.com.dortelio.ui.view.CustomEditText
import au.com.dortelio.ui.view.CustomTextView

import app.medication.MedicationPresenter
import app.medication.MedicationView
import app.notifications.decoration.dialog.LoadingDialog
import app.service.UploadResultReceiver
import app.session.Prefs
import app.session.UiHelper
import app.session.UserRequests

import kotlinx.android.synthetic.main.activity_medication_form.*

import java.io.Serializable
import java.text.DecimalFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date

/**
 * Acts as its own MedicationView, so submitMedication results come back through
 * onMedicationRecorded once initViews has attached it.
 */
class MedicationFormActivity :
        BaseViewModelActivity<MedicationView, MedicationPresenter>(),
        MedicationView {

    /**
     * Holds the media chosen in EditMediaActivity and stays null until a result arrives; it is
     * sent back to that screen as the selected media and to FileUploadService as the files to
     * upload.
     */
    private var mediaList: MutableList<MediaEntity>? = null
    private var isDismissed: Boolean = false // set once the loading dialog is dismissed

    /**
     * A single dialog instance is reused for every submit; the dismiss listener set in initViews
     * raises isDismissed.
     */
    private val loadingDialog = LoadingDialog()

    override fun getLayoutResId(): Int {
        return R.layout.activity_medication_form
    }

    override fun setupToolbar() {
        super.setupToolbar()

        toolbar_btn_right.setImageResource(R.drawable.ic_action_send)
        toolbar_btn_left.setImageResource(R.drawable.ic_action_back)
        toolbar_txt_title.setText(R.string.create_medication_record)
    }

    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)
        // Must run before any submit so the presenter can report back to this view.
        attachView(this@MedicationFormActivity)
        loadingDialog.onDismissListener = DialogInterface.OnDismissListener {
            isDismissed = true
        }

        medication_sv_parent.setHint(R.string.parent_guardian_signature)
        // Public mode comes from the launching intent; when it is false, the stored user type
        // decides which fields are shown.
        val isPublicMode = intent.getBooleanExtra("intent_program_from_public_mode", false)

        //add admin view
        addAdminView(false)

        // staff login: hide the parent-only fields
        if (!isPublicMode) {
            val userType = Prefs.getString("pref_user_type", "")
            // An empty stored type counts as a parent, so only a non-empty type other than parent,
            // compared ignoring case, hides these fields; for example "Staff" hides them, while ""
            // and "PARENT" keep them.
            if (userType.isNotEmpty() && !userType.equals("parent", true)) {
                medication_edt_last_administered.visibility = View.GONE
                medication_ll_signature.visibility = View.GONE
                medication_cb_recurring.visibility = View.GONE
            }
        }

        medication_form_sv.scrollTo(0, 0)

        // The last-administered picker includes a time in 12-hour mode, while the expiry and
        // recurring-end fields use the companion showDatePicker, which picks a date only.
        medication_edt_last_administered.setOnClickListener(
                FormClickListener(FormClickListener.SHOW_DATE_PICKER_VIEW_1, this))

        medication_edt_expiry.setOnClickListener(
                FormClickListener(FormClickListener.SHOW_DATE_PICKER_VIEW_2, this))
        medication_edt_recurring.setOnClickListener(
                FormClickListener(FormClickListener.SHOW_DATE_PICKER_VIEW_3, this))

        medication_rl_media.setOnClickListener(
                FormClickListener(FormClickListener.SHOW_MEDIA_VIEW, this))

        // The recurring end date is shown only while the box is checked, and uploadAndSubmit sends
        // that visibility as the recurring flag.
        medication_cb_recurring.setOnCheckedChangeListener { _, isChecked ->
            medication_edt_recurring.visibility = if (isChecked) View.VISIBLE else View.GONE
        }
    }

    /**
     * Maps an index fixed at construction to one action on the activity; target must be a
     * MedicationFormActivity or the cast throws, and an index outside the companion constants
     * throws NullPointerException.
     */
    class FormClickListener(private val index: Int, private val target: Any) : View.OnClickListener {

        override fun onClick(v: View) {
            when (index) {
                SHOW_DATE_PICKER_VIEW_1 -> {
                    with(target as MedicationFormActivity) {
                        UiHelper.showDatePicker(this, v as EditText, null, null,
                                withTime = true, is24Hour = false, listener = null)
                    }
                }
                SHOW_DATE_PICKER_VIEW_2 -> {
                    with(target as MedicationFormActivity) {
                        showDatePicker(this, v)
                    }
                }
                SHOW_DATE_PICKER_VIEW_3 -> {
                    with(target as MedicationFormActivity) {
                        showDatePicker(this, v)
                    }
                }
                SHOW_MEDIA_VIEW -> {
                    with(target as MedicationFormActivity) {
                        val intent = Intent(this, EditMediaActivity::class.java).apply {
                            putExtra("intent_camera_show_video", true)
                            // Passes the current list, possibly null, so the media screen starts
                            // from what was picked before.
                            putExtra("intent_camera_media_selected", mediaList as Serializable?)
                        }
                        // Request code 108 is the one onActivityResult checks before accepting the
                        // returned media.
                        startActivityForResult(intent, 108)
                    }
                }
                else -> throw NullPointerException()
            }
        }

        companion object {

            const val SHOW_DATE_PICKER_VIEW_1: Int = 0
            const val SHOW_DATE_PICKER_VIEW_2: Int = 1
            const val SHOW_DATE_PICKER_VIEW_3: Int = 2
            const val SHOW_MEDIA_VIEW: Int = 3
        }

    }

    //add admin view
    fun addAdminView(visibleRemove: Boolean) {
        // Only the newest row keeps its add button, so the button is hidden on the current last
        // row before a new one is appended; on the first call from initViews there are no rows and
        // nothing is hidden.
        if (medication_ll_admin.childCount > 0) {
            // hide the add button of the previous row
            val treatment = medication_ll_admin.getChildAt(medication_ll_admin.childCount - 1)
            treatment.findViewById<CustomTextView>(R.id.medication_btn_add).visibility = View.GONE
        }
        // Public mode makes the row's time field and buttons active even when the stored user type
        // is staff.
        val type = this@MedicationFormActivity.getIntent().getBooleanExtra("intent_program_from_public_mode", false)
        val view = LayoutInflater.from(this).inflate(R.layout.layout_medication_admin, null)
        if (visibleRemove)
            view.findViewById<CustomTextView>(R.id.medication_btn_remove).setVisibility(View.VISIBLE)
        val userType = Prefs.getString("pref_user_type", "")
        // Parents, an empty user type, or public mode get an active row; staff outside public mode
        // get a row with no add button and no time field, so they keep the single row from
        // initViews.
        if (userType.isEmpty() || userType.equals("parent", true) || type) {
            view.findViewById<CustomEditText>(R.id.medication_edt_tobe_administered).setOnClickListener(AdminClickListener(AdminClickListener.SHOW_DATE_PICKER_VIEW_1, this))
            view.findViewById<CustomTextView>(R.id.medication_btn_add).setOnClickListener(AdminClickListener(AdminClickListener.ADMIN_VIEW_ADD, this))
            view.findViewById<CustomTextView>(R.id.medication_btn_remove).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // After the row is removed, the add button is shown again on whichever row is
                    // now last.
                    medication_ll_admin.removeView(view)
                    // show the add button of the new last row
                    val treatment = medication_ll_admin.getChildAt(medication_ll_admin.childCount - 1)
                    treatment.findViewById<CustomTextView>(R.id.medication_btn_add).visibility = View.VISIBLE
                }
            })
        } else {
            view.findViewById<CustomTextView>(R.id.medication_btn_add).visibility = View.GONE
            view.findViewById<CustomEditText>(R.id.medication_edt_tobe_administered).visibility = View.GONE
        }
        medication_ll_admin.addView(view)
    }

    override fun getViewModelClass(): Class<MedicationPresenter> {
        return MedicationPresenter::class.java
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Ignores cancelled results and other request codes; a null list shows zero, otherwise the
        // count is shown, so three picks show 3.
        if (resultCode == Activity.RESULT_OK && requestCode == 108) {
            mediaList = data!!.getSerializableExtra("intent_injury_media") as MutableList<MediaEntity>?
            if (mediaList != null)
                medication_tv_media.text = "${mediaList!!.size}"
            else
                medication_tv_media.setText(R.string.zero)
        }
    }

    override fun openReports() {
        // Each check returns at the first empty field, so only one error appears per tap;
        // last-administered and expiry are required only for parent users.
        if (!UiHelper.validateNotEmpty(medication_edt_name)) return
        if (!UiHelper.validateNotEmpty(medication_edt_reason)) return
        if (UiHelper.isParentUser()) {
            if (!UiHelper.validateNotEmpty(medication_edt_last_administered)) return
            if (!UiHelper.validateNotEmpty(medication_edt_expiry)) return
        }
        // Every administration row needs a dosage and a method, and its time is required only for
        // parent users.
        for (i in 0 until medication_ll_admin.childCount) {
            val view = medication_ll_admin.getChildAt(i)
            if (!UiHelper.validateNotEmpty(view.findViewById(R.id.medication_edt_dosage_administered))) return
            if (!UiHelper.validateNotEmpty(view.findViewById(R.id.medication_edt_method))) return
            if (UiHelper.isParentUser()) {
                if (!UiHelper.validateNotEmpty(view.findViewById(R.id.medication_edt_tobe_administered))) return
            }
        }

        // staff user: submit without a signature
        val userType = Prefs.getString("pref_user_type", "")
        // Outside public mode, staff users submit straight away with an empty signature and skip
        // the signature pad.
        if (!intent.getBooleanExtra("intent_program_from_public_mode", false) &&
                userType.isNotEmpty() && !userType.equals("parent", true)) {
            // hideProgress shows the loading dialog here and clears isDismissed before the upload
            // starts.
            hideProgress()
            uploadAndSubmit("")
            return
        }
        // Parents and public-mode users must sign, and an empty pad stops the submit with a
        // message.
        if (medication_sv_parent.isEmpty()) {
            showMessageRes(R.string.must_sign_signature)
            return
        }
        hideProgress()
        // The bitmap is recycled in the callback once the upload answers, so it must not be used
        // after that.
        val bitmap = medication_sv_parent.signaturePad.signatureBitmap
        UserRequests.uploadSignatureImage(this, bitmap, object : UploadResultReceiver.UploadCallback {
            override fun onResult(resultCode: Int, resultData: Bundle?) {
                bitmap.recycle()
                // A null result bundle is treated as a failed upload; showProgress dismisses the
                // dialog so the user can tap submit again.
                if (resultData == null) {
                    showMessageRes(R.string.injury_report_media_fails)
                    showProgress()
                    return
                }
                // The uploaded signature's URL becomes the parentSignature passed to
                // uploadAndSubmit.
                val mediaUrl = resultData.getString("intent_upload_service_media_url")!!
                uploadAndSubmit(mediaUrl)
            }
        })
    }

    fun uploadAndSubmit(parentSignature: String) {
        // The receiver delivers both progress and completion results from FileUploadService, and
        // only the completion path can submit.
        val callback = object : UploadResultReceiver.UploadCallback {

            override fun onResult(resultCode: Int, resultData: Bundle?) {
                if (resultData == null) {
                    showMessageRes(R.string.injury_report_media_fails)
                    showProgress()
                    return
                }
                when (resultCode) {

                    200 -> {
                        // A progress result only moves the dialog's bar and changes no form state.
                        val progress = resultData.getInt("intent_upload_service_progress")
                        loadingDialog.setProgress(progress)
                    }

                    201 -> {
                        val isUploadSuccess = resultData.getBoolean("intent_upload_service_success")
                        if (isUploadSuccess) {
                            // If the user closed the dialog during the upload, the finished upload
                            // is ignored and nothing is submitted.
                            if (isDismissed) // loading dialog was dismissed
                                return

                            // The URL reported by the media upload is sent as the record's media
                            // URL.
                            val mediaUrl = resultData.getString("intent_upload_service_media_url")!!
                            val name = medication_edt_name.text.toString()
                            val dateOfExpiry = medication_edt_expiry.text.toString()
                            val recurringEndDate = medication_edt_recurring.text.toString()
                            val lastAdministered = medication_edt_last_administered.text.toString()
                            val reason = medication_edt_reason.text.toString()
                            // Builds one Administered per row, in row order; the rows are read at
                            // completion, so edits made during the upload are included.
                            val administereds = ArrayList<MedicationEntity.Administered>()
                            for (i in 0 until medication_ll_admin.childCount) {
                                val views = medication_ll_admin.getChildAt(i)
                                administereds.add(MedicationEntity().Administered().apply {
                                    this@apply.dosage = views.findViewById<CustomEditText>(R.id.medication_edt_dosage_administered).text.toString()
                                    this@apply.time = views.findViewById<CustomEditText>(R.id.medication_edt_tobe_administered).text.toString()
                                    this@apply.method = views.findViewById<CustomEditText>(R.id.medication_edt_method).text.toString()
                                })
                            }
                            val child = intent.getSerializableExtra("intent_injury_child") as UserEntity?
                            if (child == null) {
                                showProgress()
                                finish()
                                return
                            }
                            // The public-mode flag is what submitMedication receives as isParent.
                            val isParent = intent.getBooleanExtra("intent_program_from_public_mode", false)
                            (viewModel as MedicationPresenter).submitMedication(
                                    child,
                                    isParent,
                                    medication_edt_recurring.visibility == View.VISIBLE,
                                    administereds,
                                    name,
                                    lastAdministered,
                                    recurringEndDate,
                                    dateOfExpiry,
                                    parentSignature,
                                    mediaUrl,
                                    reason)
                        } else {
                            showMessageRes(R.string.injury_report_media_fails)
                            showProgress()
                        }
                    }
                }
            }
        }
        //Media
        val child = intent.getSerializableExtra("intent_injury_child") as UserEntity
        val df = DecimalFormat("#.##")
        val mediaList = mediaList
        // The child's id is sent to the service as the upload ids.
        val groupId = child.id
        // The service's shared cancelled flag is cleared before each start.
        FileUploadService.cancelled = false
        // Handler() binds results to the thread calling this method, which is the UI thread for
        // these callers, so the callback can read and update views.
        val mReceiver = UploadResultReceiver(Handler()).apply { this.callback = callback }
        val newIntent = Intent(this, FileUploadService::class.java).apply {
            putExtra("intent_upload_service_ids", groupId)
            putExtra("intent_upload_service_sub_folder", "")
            putExtra("intent_upload_service_receiver", mReceiver)
            putExtra("intent_upload_service_medias", mediaList as Serializable?)
            putExtra("intent_upload_service_need_alias", true)
        }
        startService(newIntent)
    }

    /**
     * On failure the activity stays open with the form unchanged, so the user can submit again.
     */
    override fun onMedicationRecorded(result: Boolean) {
        if (result) {
            showMessageRes(R.string.success)
            finish()
            return
        }
        showMessageRes(R.string.err_update_password_fail)
    }

    /**
     * Uses the same index dispatch as FormClickListener, for controls inside an administration
     * row; its date picker includes a time in 12-hour mode.
     */
    class AdminClickListener(private val index: Int, private val target: Any) : View.OnClickListener {

        override fun onClick(v: View) {
            when (index) {
                SHOW_DATE_PICKER_VIEW_1 ->
                    with(target as MedicationFormActivity) {
                        UiHelper.showDatePicker(this, v as EditText, null, null,
                                withTime = true, is24Hour = false, listener = null)
                    }
                ADMIN_VIEW_ADD ->
                    with(target as MedicationFormActivity) {
                        addAdminView(true) // new row can be removed
                    }
                else -> throw NullPointerException()
            }
        }

        companion object {

            const val SHOW_DATE_PICKER_VIEW_1: Int = 0
            const val ADMIN_VIEW_ADD: Int = 1
        }
    }

    /**
     * Shows the loading dialog unless it is already showing, and resets isDismissed so the next
     * completed upload is not ignored.
     */
    override fun hideProgress() = if (!loadingDialog.isShowing) {
        isDismissed = false
        loadingDialog.show(supportFragmentManager, "")
    } else Unit

    /**
     * Dismisses the loading dialog; any exception thrown by dismiss is swallowed.
     */
    override fun showProgress() {
        try {
            loadingDialog.dismiss()
        } catch (e: Exception) {
        }
    }

    companion object {

        const val NO_FLAG = 0

        // date picker seeded with today's date at midnight
        fun showDatePicker(activity: MedicationFormActivity, v: View) {
            // Hour, minute and second are set to zero but milliseconds keep their current value,
            // so a call at 14:05:09.250 yields today at 00:00:00.250.
            val cal = Calendar.getInstance().apply {
                time = Date()
                set(get(Calendar.YEAR), get(Calendar.MONTH), get(Calendar.DAY_OF_MONTH), 0, 0, 0)
            }
            // Opens the picker for the date only, with no time part.
            UiHelper.showDatePicker(activity, v as EditText, cal.time, null,
                    withTime = false, is24Hour = false, listener = null)
        }
    }
}
