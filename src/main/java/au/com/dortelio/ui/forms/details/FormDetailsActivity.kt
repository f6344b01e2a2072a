/*
 * Builds the form screen in showForm from the loaded entity and turns the answers back into JSON
 * when openReports runs. fieldViews links the two: showForm appends exactly one entry per formJson
 * element, in order, and openReports reads it back by the same index, so both must walk formJson
 * the same way. Sending is a chain: an optional signature upload through FormUploadResultCallback,
 * the file upload in uploadMediaThenSubmit, then submit with the gathered URLs. File fields keep
 * their picked media in their row's tag, which onActivityResult fills through mediaView and
 * mediaCountView.
 */
package au.com.dortelio.ui.forms.details

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.constraintlayout.widget.ConstraintLayout
import app.service.UploadResultReceiver
import app.session.MediaFileHelper
import app.session.SessionPrefs
import app.session.UiHelper
import app.session.UserRequests
import au.com.dortelio.entity.FormBuilderEntity
import au.com.dortelio.entity.FormElementEntity
import au.com.dortelio.entity.MediaEntity
import au.com.dortelio.eu.R
import au.com.dortelio.mvvm.base.BaseViewModelActivity
import au.com.dortelio.ui.view.CustomEditText
import au.com.dortelio.ui.view.CustomTextView
import au.com.dortelio.ui.view.SignatureView
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import d.a.a.a.v0.formdetails.FormDetailsAttachClickListener
import d.a.a.a.v0.formdetails.FormDetailsPresenter
import d.a.a.a.v0.formdetails.FormDetailsSaveClickListener
import d.a.a.a.v0.formdetails.FormDetailsView
import d.a.a.a.v0.formdetails.FormUploadResultCallback

/**
 * Fills in one of the centre's forms (intent_program_detail holds its id). Each field of the form
 * becomes a row: text, number and date inputs, options, and file fields that open the media
 * picker. Sending uploads the signature (when the form asks for one), then the attached files,
 * then the answers.
 */
class FormDetailsActivity : BaseViewModelActivity<FormDetailsView, FormDetailsPresenter>(), FormDetailsView {

    /**
     * The count and the row of the file field whose picker is open, set by
     * FormDetailsAttachClickListener; the row's tag holds the field's media.
     */
    @JvmField
    var mediaCountView: CustomTextView? = null

    @JvmField
    var mediaView: ConstraintLayout? = null

    /**
     * The loaded form. It is null until showForm runs, and openReports and submit do nothing while
     * it is.
     */
    private var form: FormBuilderEntity? = null

    /**
     * One entry per field of the form: the view holding its answer, null for headings.
     */
    private val fieldViews = ArrayList<View?>()

    override fun getLayoutResId(): Int = R.layout.activity_form_details

    override fun getViewModelClass(): Class<FormDetailsPresenter> = FormDetailsPresenter::class.java

    /**
     * Sets the back and send icons and the generic forms title; showForm later replaces the title
     * with the form's own name.
     */
    override fun setupToolbar() {
        super.setupToolbar()
        findViewById<ImageButton>(R.id.toolbar_btn_left).setImageResource(R.drawable.ic_action_back)
        findViewById<ImageButton>(R.id.toolbar_btn_right).setImageResource(R.drawable.ic_action_send)
        findViewById<CustomTextView>(R.id.toolbar_txt_title).setText(R.string.forms)
    }

    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)
        attachView(this)
        val formId = intent.getStringExtra("intent_program_detail")
        // A missing or empty id closes the screen at once, before any load is started.
        if (formId.isNullOrEmpty()) {
            finish()
            return
        }
        viewModel.loadForm(formId)
    }

    override fun showForm(formBuilderEntity: FormBuilderEntity) {
        form = formBuilderEntity
        findViewById<CustomTextView>(R.id.toolbar_txt_title).text = formBuilderEntity.formName
        findViewById<CustomTextView>(R.id.form_details_tv_description).text = formBuilderEntity.formDescription
        val container = findViewById<LinearLayout>(R.id.form_details_ll_elements)
        // Clearing the container and fieldViews together keeps their counts equal if showForm runs
        // again.
        container.removeAllViews()
        fieldViews.clear()
        val inflater = LayoutInflater.from(this)
        for (element in formBuilderEntity.formJson) {
            when (element.type) {
                "header", "paragraph" -> {
                    val heading = inflater.inflate(R.layout.item_form_element_label, container, false) as CustomTextView
                    heading.text = element.label
                    container.addView(heading)
                    // Headings take a null slot so later indexes still line up with formJson;
                    // openReports skips them.
                    fieldViews.add(null)
                }
                "radio-group", "select", "checkbox-group" -> {
                    val row = inflater.inflate(R.layout.item_form_element_options, container, false)
                    row.findViewById<CustomTextView>(R.id.item_form_element_tv_label).text = labelOf(element)
                    val options = row.findViewById<RadioGroup>(R.id.item_form_element_rg)
                    // A null values list leaves the group empty.
                    element.values?.forEach { option ->
                        val button: CompoundButton =
                            if (element.type == "checkbox-group") CheckBox(this) else RadioButton(this)
                        button.text = option.label
                        // The tag holds the option's value, which openReports sends instead of the
                        // shown label.
                        button.tag = option.value
                        options.addView(button)
                        // With RadioButtons the group keeps at most one checked, so if several
                        // options arrive marked selected, the last one wins.
                        button.isChecked = option.selected
                    }
                    container.addView(row)
                    // The RadioGroup itself is the slot; openReports reads it back by scanning its
                    // children.
                    fieldViews.add(options)
                }
                "file" -> {
                    val row = inflater.inflate(R.layout.item_form_element_attach, container, false) as ConstraintLayout
                    row.findViewById<CustomTextView>(R.id.item_form_element_tv_label).text = labelOf(element)
                    // Tapping anywhere on the row opens the picker for this field.
                    row.setOnClickListener(
                        FormDetailsAttachClickListener(this, row.findViewById(R.id.item_form_element_tv_count), row, true)
                    )
                    container.addView(row)
                    // The row is the slot: its tag, not a child view, carries the field's media.
                    fieldViews.add(row)
                }
                else -> {
                    // Any other type falls here, known or not, and gets a text input prefilled
                    // with the element's value.
                    val row = inflater.inflate(R.layout.item_form_element_input, container, false)
                    row.findViewById<CustomTextView>(R.id.item_form_element_tv_label).text = labelOf(element)
                    val input = row.findViewById<CustomEditText>(R.id.item_form_element_edt)
                    input.setText(element.value)
                    when (element.type) {
                        "date" -> {
                            // Not focusable, so tapping never opens the keyboard and the value
                            // comes only through the click listener.
                            input.isFocusable = false
                            input.setOnClickListener(FormDetailsSaveClickListener(this, input))
                        }
                        "number" -> input.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
                        "textarea" -> input.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_MULTI_LINE
                    }
                    container.addView(row)
                    fieldViews.add(input)
                }
            }
        }
        // When no signature is asked for, the label and the pad are both GONE and take no space.
        val signatureVisibility = if (formBuilderEntity.signatureRequired) View.VISIBLE else View.GONE
        findViewById<CustomTextView>(R.id.form_details_lb_signature).visibility = signatureVisibility
        findViewById<SignatureView>(R.id.form_details_sv_signature).visibility = signatureVisibility
    }

    /**
     * Marks required fields with a trailing asterisk, so Name becomes "Name *"; the answer JSON
     * keeps the plain label.
     */
    private fun labelOf(element: FormElementEntity): String =
        if (element.required) "${element.label} *" else element.label

    /**
     * The send button: reads every answer (required fields must be filled in), then uploads.
     */
    override fun openReports() {
        // Before showForm has run there is nothing to send.
        val current = form ?: return
        val answers = JsonArray()
        val mediaList = ArrayList<MediaEntity>()
        // Walks formJson with its index so each element meets its own slot in fieldViews; answers
        // gets one object per non-heading field, in form order.
        for ((index, element) in current.formJson.withIndex()) {
            val view = fieldViews[index] ?: continue
            val answer = JsonObject()
            answer.addProperty("type", element.type)
            answer.addProperty("label", element.label)
            when (view) {
                is EditText -> {
                    // Validation stops the whole send at the first failing field, and nothing is
                    // uploaded.
                    if (element.required && !UiHelper.validateNotEmpty(view)) return
                    answer.addProperty("value", view.text.toString())
                }
                is RadioGroup -> {
                    val selected = JsonArray()
                    for (i in 0 until view.childCount) {
                        val button = view.getChildAt(i) as CompoundButton
                        // Every checked child's tag goes in, so a checkbox group may send several
                        // values and a radio group one at most.
                        if (button.isChecked) selected.add(button.tag as String?)
                    }
                    if (element.required && selected.size() == 0) {
                        showMessageRes(R.string.err_field_required)
                        return
                    }
                    answer.add("values", selected)
                }
                else -> {
                    @Suppress("UNCHECKED_CAST")
                    val medias = view.tag as List<MediaEntity>? ?: emptyList()
                    if (element.required && medias.isEmpty()) {
                        showMessageRes(R.string.err_field_required)
                        return
                    }
                    // mediaList gathers the files of all file fields in form order;
                    // uploadMediaThenSubmit relies on that order to hand the returned URLs back by
                    // count.
                    mediaList.addAll(medias)
                    // How many of the uploaded files belong to this field; replaced by their URLs.
                    answer.addProperty("count", medias.size)
                }
            }
            answers.add(answer)
        }
        if (current.signatureRequired) {
            val signatureView = findViewById<SignatureView>(R.id.form_details_sv_signature)
            // An empty pad stops the send before anything is uploaded.
            if (signatureView.isEmpty()) {
                showMessageRes(R.string.must_sign_signature)
                return
            }
            // The progress shows before the signature upload, and the bitmap, files and answers
            // travel in FormUploadResultCallback for the steps after it.
            showProgress()
            val bitmap = signatureView.signaturePad.signatureBitmap
            UserRequests.uploadSignatureImage(this, bitmap, FormUploadResultCallback(this, bitmap, mediaList, answers))
        } else {
            // Without a signature the file upload starts at once with a null signature URL, which
            // submit sends as an empty string.
            uploadMediaThenSubmit(null, mediaList, answers)
        }
    }

    /**
     * Uploads the files of the file fields, gives each file field the URLs of its own files and
     * sends the form.
     */
    fun uploadMediaThenSubmit(signatureUrl: String?, mediaList: List<*>, mediaJsonArray: JsonArray) {
        showProgress()
        // startUploadService is called even when mediaList is empty, and submit is reached only
        // from its result.
        @Suppress("UNCHECKED_CAST")
        MediaFileHelper().startUploadService(this, mediaList as List<MediaEntity>, object : UploadResultReceiver.UploadCallback {
            override fun onResult(resultCode: Int, resultData: Bundle?) {
                // Only result code 201 is acted on. Any other code is ignored and the progress
                // stays up.
                if (resultCode != 201) return
                // A missing bundle or a false success flag ends the send with a message and hides
                // the progress; submit is not called.
                if (resultData == null || !resultData.getBoolean("intent_upload_service_success")) {
                    hideProgress()
                    showMessageRes(R.string.injury_report_media_fails)
                    return
                }
                // The URLs arrive as one comma-separated string. Empty pieces are dropped, so a
                // null or empty string gives no URLs.
                val urls = resultData.getString("intent_upload_service_media_url").orEmpty()
                    .split(",").filter { it.isNotEmpty() }
                // next walks urls in mediaList order. Example: with counts 2 and 1 and URLs a,b,c,
                // the first field gets "a,b" and the second gets "c"; if only a,b came back, the
                // second gets end = min(3, 2) = 2 and an empty value. The minOf bounds keep
                // subList inside the list.
                var next = 0
                for (item in mediaJsonArray) {
                    val answer = item.asJsonObject
                    // remove both reads and deletes the count, so only file answers are touched
                    // and no count is sent.
                    val count = answer.remove("count") ?: continue
                    val end = minOf(next + count.asInt, urls.size)
                    answer.addProperty("value", urls.subList(minOf(next, end), end).joinToString(","))
                    next = end
                }
                // MediaUrl carries all URLs again, joined without the empty pieces.
                submit(signatureUrl, urls.joinToString(","), mediaJsonArray)
            }
        })
    }

    private fun submit(signatureUrl: String?, mediaUrl: String, answers: JsonArray) {
        val current = form ?: return
        // Wraps the answers with the session's centre, user and token and the form's id and name,
        // all under a single "form" key.
        val formJson = JsonObject()
        formJson.addProperty("CentreId", SessionPrefs.getCentreId())
        formJson.addProperty("UserId", SessionPrefs.getUserId())
        formJson.addProperty("Token", SessionPrefs.getUserToken())
        formJson.addProperty("Username", SessionPrefs.getFullName())
        formJson.addProperty("UserType", SessionPrefs.getUserType())
        formJson.addProperty("FormId", current.id)
        formJson.addProperty("FormName", current.formName)
        // A null signature URL is sent as an empty string.
        formJson.addProperty("Signature", signatureUrl.orEmpty())
        formJson.addProperty("MediaUrl", mediaUrl)
        formJson.add("FormJson", answers)
        val body = JsonObject()
        body.add("form", formJson)
        viewModel.submitForm(body)
    }

    override fun onFormSubmitted(z: Boolean) {
        // On success the caller gets RESULT_OK and the screen closes; on failure the screen stays
        // with every answer kept, so the user can send again.
        if (z) {
            showMessageRes(R.string.successfully_submitted)
            setResult(Activity.RESULT_OK)
            finish()
        } else {
            showMessageRes(R.string.form_submit_fails)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 108 is the media picker opened by a file field.
        if (requestCode == 108 && resultCode == Activity.RESULT_OK) {
            @Suppress("UNCHECKED_CAST")
            val medias = data?.getSerializableExtra("intent_injury_media") as ArrayList<MediaEntity>? ?: return
            // The new list replaces what the row held rather than adding to it.
            mediaView?.tag = medias
            mediaCountView?.text = medias.size.toString()
        }
    }
}
