/*
 * Collects, validates and submits a child injury report, either starting blank or prefilled from a
 * saved report. For a new report, initViews builds the nature-of-injury checklist at once; for an
 * edit, it asks the view model for the report, and showInjury fills the form and then builds the
 * checklist. The send button runs a chain of checks, and only if all pass does submitReport upload
 * each drawn signature through a MediaUploadReceiver, tagged with its request code. showSaveResult
 * closes the loading dialog and finishes on success, while onActivityResult replaces the tagged
 * children or attached media picked in other screens.
 */
package au.com.dortelio.ui.injuryreport

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import au.com.dortelio.entity.InjuryEntity
import au.com.dortelio.entity.MediaEntity
import au.com.dortelio.entity.UserEntity
import au.com.dortelio.eu.R
import au.com.dortelio.mvvm.base.BaseViewModelActivity
import au.com.dortelio.ui.view.CustomCheckbox
import au.com.dortelio.ui.view.CustomClickTextView
import au.com.dortelio.ui.view.CustomEditText
import au.com.dortelio.ui.view.CustomTextView
import au.com.dortelio.ui.view.SignatureView
import app.core.ViewIds
import app.injury.InjuryRequestBuilder
import app.injury.InjuryView
import app.injury.MediaUploadReceiver
import app.injury.NatureOtherToggleListener
import app.notifications.decoration.dialog.LoadingDialog
import app.session.UiHelper
import app.session.UserRequests.uploadSignatureImage
import unnamed.InjuryReportCheckListener
import unnamed.InjuryReportClickListener

class InjuryReportActivity : BaseViewModelActivity<InjuryView, InjuryRequestBuilder>(), InjuryView {
    /**
     * Holds one CheckBox per checklist string, in the order of the string array; setupChecklist
     * only appends to it.
     */
    @JvmField val checkBoxes: ArrayList<CheckBox> = arrayListOf()
    /**
     * Its size drives the tag counter and the send check; result 107 replaces the whole list.
     */
    @JvmField var taggedUsers: ArrayList<UserEntity> = arrayListOf()
    @JvmField var media: ArrayList<MediaEntity> = arrayListOf()

    @JvmField var editMode: Boolean = false
    /**
     * Starts at 2 for the staff and witness pads and is raised to 3 in submitReport only when the
     * RP pad has strokes.
     */
    @JvmField var signatureCount = 2
    /**
     * These codes are handed to each MediaUploadReceiver so a finished upload can be matched to
     * its pad.
     */
    @JvmField val staffSignRequestCode = 11
    @JvmField val witnessSignRequestCode = 10
    @JvmField val rpSignRequestCode = 12
    @JvmField val progressDialog5 = LoadingDialog()
    /**
     * Set true by the loading dialog's dismiss listener and reset to false before each signature
     * upload.
     */
    @JvmField var dialogClosed = false

    @JvmField var injuryId: String? = null
    @JvmField var reportTitle: String? = null
    @JvmField var reportDate: String? = null
    @JvmField var injuryCount = 0

    lateinit var injury: InjuryEntity

    override fun getLayoutResId(): Int {
        // Setting this here resizes the window rather than panning it, so the soft keyboard does
        // not cover the lower fields of the long form.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        return R.layout.activity_injury_report
    }

    override fun setupToolbar() {
        super.setupToolbar()

        findViewById<ImageButton>(ViewIds.toolbar_btn_right).visibility = View.GONE
        findViewById<ImageButton>(ViewIds.toolbar_btn_filter).visibility = View.VISIBLE
        findViewById<ImageButton>(ViewIds.toolbar_btn_filter).setImageResource(R.drawable.ic_action_send)
        findViewById<ImageButton>(ViewIds.toolbar_btn_left).setImageResource(R.drawable.ic_action_back)
        findViewById<CustomTextView>(ViewIds.toolbar_txt_title).setText(R.string.injury_report)
    }

    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)

        // The view is attached before any view model call, so the InjuryView callbacks have a
        // target.
        attachView(this)
        showProgress()

        progressDialog5.onDismissListener = DialogInterface.OnDismissListener {
            dialogClosed = true
        }

        // Ticking the draft box shows the draft marker image; unticking hides it again.
        findViewById<CustomCheckbox>(ViewIds.injury_cb_draft).setOnCheckedChangeListener { _, isChecked ->
            findViewById<ImageView>(ViewIds.injury_imv_draft).visibility = if (isChecked) View.VISIBLE else View.GONE
        }

        findViewById<ImageButton>(ViewIds.toolbar_btn_filter).setOnClickListener {
            // The first failing branch ends the when, so at most one problem is handled per tap
            // and nothing is submitted unless the else or the confirm dialog is reached.
            when {
                taggedUsers.size == 0 -> showMessageRes(R.string.please_tag_a_child)
                // Each of these branches has an empty body: a blank required field simply stops
                // the send.
                !UiHelper.validateNotEmpty(findViewById<CustomEditText>(ViewIds.injury_report_edt_incident_date)) -> {
                }
                !UiHelper.validateNotEmpty(findViewById<CustomEditText>(ViewIds.injury_report_edt_incident_loc)) -> {
                }
                !UiHelper.validateNotEmpty(findViewById<CustomEditText>(ViewIds.injury_report_edt_incident_activity)) -> {
                }
                !UiHelper.validateNotEmpty(findViewById<CustomEditText>(ViewIds.injury_report_edt_incident_cause)) -> {
                }
                !UiHelper.validateNotEmpty(findViewById<CustomEditText>(ViewIds.injury_report_edt_incident_surrounding)) -> {
                }
                !UiHelper.validateNotEmpty(findViewById<CustomEditText>(ViewIds.injury_report_edt_incident_missing)) -> {
                }
                !UiHelper.validateNotEmpty(findViewById<CustomEditText>(ViewIds.injury_report_edt_incident_removed)) -> {
                }
                (findViewById<CustomCheckbox>(ViewIds.injury_report_cb_action_medical).isChecked
                        || findViewById<CustomCheckbox>(ViewIds.injury_report_cb_action_service).isChecked)
                        && !UiHelper.validateNotEmpty(findViewById<CustomEditText>(ViewIds.injury_report_edt_action_medical_details)) -> {
                }
                !UiHelper.validateNotEmpty(findViewById<CustomEditText>(ViewIds.injury_report_edt_action_medical_step)) -> {
                }
                !UiHelper.validateNotEmpty(findViewById<CustomEditText>(ViewIds.injury_report_edt_noti_director)) -> {
                }
                !UiHelper.validateNotEmpty(findViewById<CustomEditText>(ViewIds.injury_report_edt_noti_director_date)) -> {
                }
                !UiHelper.validateNotEmpty(findViewById<CustomEditText>(ViewIds.injury_report_edt_witness_name)) -> {
                }

                // The staff and witness pads are both required; either being empty blocks the send
                // with one shared message.
                findViewById<SignatureView>(ViewIds.injury_report_staff_sign).isEmpty()
                        || findViewById<SignatureView>(ViewIds.injury_report_witness_sign).isEmpty() -> {
                    showMessageRes(R.string.must_sign_signature)
                }

                // The RP signature is only required once an RP name has been entered
                findViewById<CustomEditText>(ViewIds.injury_report_edt_rp).text!!.trim().isNotEmpty()
                        && findViewById<SignatureView>(ViewIds.injury_report_rp_sign).isEmpty() -> {
                    showMessageRes(R.string.must_sign_signature)
                }

                // With every check passed but no media attached, the user confirms first; OK
                // submits, and Cancel just dismisses.
                media.size == 0 -> {
                    UiHelper.showDialog(
                            this@InjuryReportActivity,
                            getString(R.string.injury_report),
                            getString(R.string.no_image_attached_want_to_proceed),
                            getString(R.string.ok),
                            getString(R.string.cancel),
                            positiveListener = DialogInterface.OnClickListener { _, _ ->
                                submitReport()
                            },
                            negativeListener = null,
                            dismissOnClick = true
                    )
                }
                else -> {
                    submitReport()
                }
            }
        }

        // A non-empty id means edit mode; the form then stays in progress until the view model
        // returns the report.
        val injuryId = intent.getStringExtra("intent_injury_edit")
        if (injuryId.isNullOrEmpty()) {
            editMode = false
            injury = InjuryEntity()
            // The cast is to a nullable type, so a missing child extra yields null and no child is
            // pre-tagged.
            setupChecklist(intent.getSerializableExtra("intent_injury_child") as UserEntity?)
            hideProgress()
        } else {
            viewModel.loadInjury(injuryId)
        }
    }

    /**
     * Uploads start in this order: staff pad under staffSignRequestCode, witness pad under
     * witnessSignRequestCode, then the RP pad only if it holds strokes. Each bitmap is recycled
     * once its upload call returns, and the loading dialog stays up until showSaveResult dismisses
     * it.
     */
    private fun submitReport() {
        progressDialog5.show(supportFragmentManager, "")
        val witnessSign = findViewById<SignatureView>(ViewIds.injury_report_staff_sign).signaturePad.signatureBitmap as Bitmap
        dialogClosed = false
        uploadSignatureImage(this@InjuryReportActivity, witnessSign, MediaUploadReceiver(this@InjuryReportActivity, staffSignRequestCode))
        witnessSign.recycle()
        val personAttendingSign = findViewById<SignatureView>(ViewIds.injury_report_witness_sign).signaturePad.signatureBitmap as Bitmap
        dialogClosed = false
        uploadSignatureImage(this@InjuryReportActivity, personAttendingSign, MediaUploadReceiver(this@InjuryReportActivity, witnessSignRequestCode))
        personAttendingSign.recycle()

        // This tests the pad itself rather than the RP name, so a drawn RP signature is uploaded
        // even when no RP name was entered.
        if (!findViewById<SignatureView>(ViewIds.injury_report_rp_sign).signaturePad.isEmpty) {
            signatureCount = 3
            val parentSign = findViewById<SignatureView>(ViewIds.injury_report_rp_sign).signaturePad.signatureBitmap as Bitmap
            dialogClosed = false
            uploadSignatureImage(this@InjuryReportActivity, parentSign, MediaUploadReceiver(this@InjuryReportActivity, rpSignRequestCode))
            parentSign.recycle()
        }
    }

    private fun setupChecklist(user: UserEntity?) {
        // Only a non-null user is tagged; the checklist is built either way.
        if (user != null) {
            taggedUsers.add(user)
            updateTagCount()
        }

        val checkList = resources.getStringArray(R.array.injuryChecklist)
        val inflater = LayoutInflater.from(this@InjuryReportActivity)

        for (item in checkList) {
            // A fresh row is inflated per checklist string and added to the list container below,
            // so calling this twice would duplicate the rows.
            val layout = inflater.inflate(R.layout.layout_injury_check_box, null, false)

            layout.findViewById<CheckBox>(ViewIds.injury_check_box).isChecked = false
            layout.findViewById<CheckBox>(ViewIds.injury_check_box).text = item
            // Example: affected = ["Bruise", "Other - rash"]. The "Bruise" row is ticked by exact
            // match; the row whose text equals R.string.injury_other matches the "Other - "
            // prefix, is ticked, and its full text "Other - rash" goes into the other-nature
            // field, which is then shown.
            if (editMode && injury.affected != null) {
                for (affect in injury.affected!!) {
                    if ((item == getString(R.string.injury_other) && affect.startsWith("Other - "))) {
                        layout.findViewById<CheckBox>(ViewIds.injury_check_box).isChecked = true
                        findViewById<CustomEditText>(ViewIds.injury_report_edt_nature_other).setText(affect)
                        findViewById<CustomEditText>(ViewIds.injury_report_edt_nature_other).visibility = View.VISIBLE
                        break
                    }
                    if (affect == item) {
                        layout.findViewById<CheckBox>(ViewIds.injury_check_box).isChecked = true
                        break
                    }
                }
            } else if (item == getString(R.string.injury_other)) {
                layout.findViewById<CheckBox>(ViewIds.injury_check_box)
                        .setOnCheckedChangeListener(NatureOtherToggleListener(this))
            }

            // The CheckBox is added even when it starts unticked, so checkBoxes always has one
            // entry per string in the array.
            checkBoxes.add(layout.findViewById<CheckBox>(ViewIds.injury_check_box))

            findViewById<LinearLayout>(ViewIds.injury_report_check_list_ll).addView(layout)
        }

        findViewById<SignatureView>(ViewIds.injury_report_staff_sign).setHint(R.string.signature)
        findViewById<SignatureView>(ViewIds.injury_report_witness_sign).setHint(R.string.signature)

        // The integer passed to each listener distinguishes the medical box (0) from the service
        // box (1).
        findViewById<CustomCheckbox>(ViewIds.injury_report_cb_action_medical).setOnCheckedChangeListener(InjuryReportCheckListener(0, this))
        findViewById<CustomCheckbox>(ViewIds.injury_report_cb_action_service).setOnCheckedChangeListener(InjuryReportCheckListener(1, this))

        // All five date fields share one listener that opens a date-only picker on the tapped
        // field.
        findViewById<CustomEditText>(ViewIds.injury_report_edt_incident_date).setOnClickListener(dateClickListener)
        findViewById<CustomEditText>(ViewIds.injury_report_edt_noti_director_date).setOnClickListener(dateClickListener)
        findViewById<CustomEditText>(ViewIds.injury_report_edt_noti_parent_date).setOnClickListener(dateClickListener)
        findViewById<CustomEditText>(ViewIds.injury_report_edt_noti_other_date).setOnClickListener(dateClickListener)
        findViewById<CustomEditText>(ViewIds.injury_report_edt_noti_regulatory_date).setOnClickListener(dateClickListener)

        // The tag row and the media row share one listener class, told apart by 0 and 1.
        findViewById<RelativeLayout>(ViewIds.injury_report_rl_tag).setOnClickListener(InjuryReportClickListener(0, this))
        findViewById<RelativeLayout>(ViewIds.injury_report_rl_media).setOnClickListener(InjuryReportClickListener(1, this))
    }

    override fun showInjury(injury: InjuryEntity?) {
        // A null report means nothing can be edited, so the screen closes without showing
        // anything.
        if (injury == null) {
            finish()
            return
        }

        editMode = true
        this.injury = injury

        // The tagged child is rebuilt from the report, with both id and childId taken from
        // injury.childId, and setupChecklist adds it as the single tagged user.
        val childEntity = UserEntity().apply {
            name = injury.child
            id = injury.childId
            childId = injury.childId
        }
        findViewById<CustomEditText>(ViewIds.injury_report_edt_incident_date).setText(injury.incidentDate)
        findViewById<CustomEditText>(ViewIds.injury_report_edt_incident_loc).setText(injury.location)
        findViewById<CustomEditText>(ViewIds.injury_report_edt_incident_activity).setText(injury.generalActivity)
        findViewById<CustomEditText>(ViewIds.injury_report_edt_incident_cause).setText(injury.injuryTrauma)
        findViewById<CustomEditText>(ViewIds.injury_report_edt_incident_surrounding).setText(injury.illness)
        findViewById<CustomEditText>(ViewIds.injury_report_edt_incident_missing).setText(injury.missing)
        findViewById<CustomEditText>(ViewIds.injury_report_edt_incident_removed).setText(injury.takenOrRemoved)

        findViewById<CustomEditText>(ViewIds.injury_report_edt_action_detail).setText(injury.actionTaken)
        findViewById<CustomEditText>(ViewIds.injury_report_edt_action_medical_step).setText(injury.stepsTaken)
        findViewById<CustomCheckbox>(ViewIds.injury_report_cb_action_service).isChecked = injury.isEmergencyServicesAttend
        findViewById<CustomCheckbox>(ViewIds.injury_report_cb_action_medical).isChecked = injury.isMedicalAttention

        // The details field is filled and shown only when either flag is set; otherwise it keeps
        // its layout visibility and its text is not set.
        if (injury.isEmergencyServicesAttend || injury.isMedicalAttention) {
            findViewById<CustomEditText>(ViewIds.injury_report_edt_action_medical_details).apply {
                visibility = View.VISIBLE
                setText(injury.actionTakenDetails)
            }
        }

        findViewById<CustomEditText>(ViewIds.injury_report_edt_noti_parent).setText(injury.parentNotified)
        findViewById<CustomEditText>(ViewIds.injury_report_edt_noti_parent_date).setText(injury.parentNotifiedDateTime)

        findViewById<CustomEditText>(ViewIds.injury_report_edt_noti_director).setText(injury.directorNotified)
        findViewById<CustomEditText>(ViewIds.injury_report_edt_noti_director_date).setText(injury.directorNotifiedDateTime)

        findViewById<CustomEditText>(ViewIds.injury_report_edt_noti_other).setText(injury.otherAgency)
        findViewById<CustomEditText>(ViewIds.injury_report_edt_noti_other_date).setText(injury.otherAgencyDateTime)

        findViewById<CustomEditText>(ViewIds.injury_report_edt_noti_regulatory).setText(injury.regulatoryAuthority)
        findViewById<CustomEditText>(ViewIds.injury_report_edt_noti_regulatory_date).setText(injury.regulatoryAuthorityDateTime)

        findViewById<CustomEditText>(ViewIds.injury_report_edt_additional_note).setText(injury.additionalNotes)
        findViewById<CustomEditText>(ViewIds.injury_report_edt_witness_name).setText(injury.witnessName)
        findViewById<CustomEditText>(ViewIds.injury_report_edt_rp).setText(injury.rpName)
        findViewById<SignatureView>(ViewIds.injury_report_witness_sign).setSignature(injury.witnessSignature)
        findViewById<SignatureView>(ViewIds.injury_report_staff_sign).setSignature(injury.personCompletingSignature)
        findViewById<SignatureView>(ViewIds.injury_report_rp_sign).setSignature(injury.rpSignature)
        // Only the exact string "yes" ticks the draft box, and the box's listener then shows the
        // draft marker.
        findViewById<CustomCheckbox>(ViewIds.injury_cb_draft).isChecked = injury.draft == "yes"

        // Example: mediaUrl "a.jpg,b.mp4" becomes two MediaEntity items, each with thumbnail and
        // uploadedUrl set to its URL, and the media counter then reads "2".
        if (!injury.mediaUrl.isNullOrEmpty()) {
            val lists = injury.mediaUrl?.split(",")
            lists?.forEach { url ->
                val mediaEntity = MediaEntity()
                mediaEntity.thumbnail = url
                mediaEntity.uploadedUrl = url
                mediaEntity.mediaType = UiHelper.getMediaType(url)
                media.add(mediaEntity)
            }
            updateMediaCount()
        }
        // The checklist is built last, after editMode and this.injury are set, so its rows can be
        // ticked from injury.affected.
        setupChecklist(childEntity)
    }

    override fun showSaveResult(success: Boolean, editMode: Boolean, message: String?) {
        // Any exception from dismissing the dialog is swallowed, so the result is still reported.
        try {
            progressDialog5.dismiss()
        } catch (e: Exception) {
        }
        if (success) {
            // The message is chosen by the editMode parameter, while whether a result intent is
            // returned depends on the activity's own editMode field.
            showMessageRes(if (editMode) R.string.incident_report_updated else R.string.injury_report_success)
            if (this.editMode) {
                val i = Intent()
                // The returned extra holds the report entity loaded in showInjury.
                i.putExtra("intent_injury_edit", injury)
                setResult(Activity.RESULT_OK, i)
            }
            finish()
        } else {
            showMessageRes(R.string.injury_report_fails)
        }
    }

    override fun getViewModelClass(): Class<InjuryRequestBuilder> =
        InjuryRequestBuilder::class.java

    /**
     * The cast needs the clicked view to be an EditText; the fields given this listener in
     * setupChecklist are all CustomEditText views.
     */
    private val dateClickListener = View.OnClickListener { v ->
        UiHelper.showDatePicker(
                this@InjuryReportActivity,
                v as EditText,
                startDate = null,
                endDate = null,
                cancelable = true,
                withTime = false,
                is24Hour = false,
                listener = null
        )
    }

    /**
     * Exposes findCachedView publicly, passing the id through unchanged.
     */
    fun findCachedViewById(id: Int): View? = findCachedView(id)

    private fun updateMediaCount() {
        findViewById<CustomClickTextView>(ViewIds.injury_report_tv_media).text = media.size.toString()
    }

    private fun updateTagCount() {
        findViewById<CustomClickTextView>(ViewIds.injury_report_tv_tag).text = taggedUsers.size.toString()
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed results are ignored, so the current tags and media stay as they
        // were.
        if (resultCode != Activity.RESULT_OK) return
        when (requestCode) {
            107 -> {
                // The list is cast without a check, and the whole tag list is replaced, not
                // merged.
                taggedUsers = data?.getSerializableExtra("intent_tag_people") as ArrayList<UserEntity>
                updateTagCount()
            }
            108 -> {
                // Media is replaced only when the extra is present, but the counter is refreshed
                // either way.
                val list = data?.getSerializableExtra("intent_injury_media") as ArrayList<MediaEntity>?
                if (list != null) {
                    media = list
                }
                updateMediaCount()
            }
            else -> {
            }
        }
    }

    companion object {
        /**
         * Static, so the check-change listeners can call it with the activity they were given.
         */
        @JvmStatic
        fun onCheckChanged(activity: InjuryReportActivity) {
            activity.findViewById<CustomEditText>(ViewIds.injury_report_edt_action_medical_details).apply {
                // The details field is shown while either box is ticked and hidden once both are
                // clear; the send check requires its text only in that same case.
                visibility = if (activity.findViewById<CustomCheckbox>(ViewIds.injury_report_cb_action_medical).isChecked
                        || activity.findViewById<CustomCheckbox>(ViewIds.injury_report_cb_action_service).isChecked) View.VISIBLE else View.GONE
            }
        }
    }
}
