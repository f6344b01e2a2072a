/*
 * Lets staff write a new message-board post or edit an existing one, with attached media and
 * tagged staff. An existing MediaEntity arrives as an intent extra in setupToolbar and is unpacked
 * in initViews into the text field, mMedias and mStaffs, and EditMediaActivity and
 * TagStaffActivity replace those lists through onActivityResult. openReports validates the text,
 * shows the loading dialog and checks media sizes, then submitMessage starts the upload service
 * and, once it reports success, sends a JSON request that either adds or updates the post.
 * showUpdateResult closes the screen with RESULT_OK on success, and dismissing the loading dialog
 * sets the shared FileUploadService.cancelled flag, which stops the post step.
 */
package au.com.dortelio.ui.messageboard.add

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.WindowManager
import app.network.DataService
import app.session.MediaFileHelper
import app.session.UiHelper
import app.cache.callback.ResultListener
import app.session.getCentreId
import app.session.getCentreName
import app.session.getFullName
import app.session.getUserId
import app.session.getUserToken
import app.notifications.decoration.dialog.LoadingDialog
import app.update.callback.ErrorConsumer
import app.update.callback.MessagePostCallback
import app.update.callback.UpdatePresenter
import app.update.callback.UpdateView
import app.update.callback.UpdatedConsumer
import app.service.UploadResultReceiver
import au.com.dortelio.entity.MediaEntity
import au.com.dortelio.entity.UserEntity
import au.com.dortelio.eu.R
import au.com.dortelio.mvvm.base.BaseViewModelActivity
import au.com.dortelio.services.FileUploadService
import au.com.dortelio.ui.editmedia.EditMediaActivity
import au.com.dortelio.ui.tagstaff.TagStaffActivity
import com.google.gson.Gson
import com.google.gson.JsonObject
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_add_message.*
import java.io.Serializable

class AddMessageActivity : BaseViewModelActivity<UpdateView, UpdatePresenter>(),
    UpdateView {

    /**
     * Media attached to the post; replaced wholesale by the list returned from EditMediaActivity
     * and handed to the upload service in submitMessage.
     */
    lateinit var mMedias: MutableList<MediaEntity>

    /**
     * Tagged staff; their ids and names go into the request arrays and their ids also go to the
     * upload service as one joined string.
     */
    lateinit var mStaffs: MutableList<UserEntity>

    lateinit var mLoadingView: LoadingDialog

    /**
     * Set from the intent in setupToolbar; non-null means editing, so its id is sent and the
     * update endpoint is used instead of the add endpoint.
     */
    var message: MediaEntity? = null

    /**
     * Besides returning the layout, this records screenName and makes the window resize when the
     * soft keyboard opens.
     */
    override fun getLayoutResId(): Int {
        screenName = "AddMessageActivity"
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        return R.layout.activity_add_message
    }

    /**
     * Prefilling below only happens if setupToolbar has already read message from the intent; with
     * a null message the screen starts empty.
     */
    override fun initViews(instanceState: Bundle?) {
        super.initViews(instanceState)
        attachView(this)
        mMedias = arrayListOf()
        mStaffs = arrayListOf()
        mLoadingView = LoadingDialog()
        // The dialog's dismissal sets FileUploadService.cancelled, so closing it during an upload
        // keeps the finished upload from being posted.
        mLoadingView.onDismissListener = UploadDismissListener
        message?.let {
            add_message_edt_text.setText(it.post.toString())

            val strUrls = it.mediaUrl
            if (!strUrls.isNullOrEmpty()) {
                // Each comma-separated URL becomes one already-uploaded entry, e.g. "a.jpg,b.mp4"
                // gives an image and a video and the count label reads "2".
                strUrls.split(",").forEach { url ->
                    MediaEntity().apply {
                        thumbnail = url
                        uploadedUrl = url
                        // Type is guessed by substring with ".mp4" checked first, so a URL
                        // containing both ".mp4" and ".pdf" counts as video and anything else as
                        // image.
                        mediaType = when {
                            url.contains(".mp4") -> "video"
                            url.contains(".pdf") -> "pdf"
                            else -> "image"
                        }
                    }.let(mMedias::add)
                    add_message_tv_pic.text = mMedias.size.toString()
                }
            }

            val staffIds = it.staffIds
            if (!staffIds.isNullOrEmpty()) {
                staffIds.forEachIndexed { index, id ->
                    UserEntity().apply {
                        this.id = id
                        // Requires staffNames to be non-null and to hold a name at every index of
                        // staffIds; otherwise this throws.
                        this.name = it.staffNames!![index]
                    }.let(mStaffs::add)
                    add_message_tv_tag.text = mStaffs.size.toString()
                }
            }
        }

        add_message_ll_media.setOnClickListener {
            val medias = mMedias
            Intent(
                this@AddMessageActivity,
                EditMediaActivity::class.java
            ).apply {
                putExtra("intent_camera_show_video", true)
                // The list built with arrayListOf is an ArrayList, so the Serializable cast holds
                // for the extra.
                putExtra("intent_camera_media_selected", medias as Serializable)
                startActivityForResult(this, 108)
            }
        }

        add_message_rl_tag.setOnClickListener {
            Intent(
                this,
                TagStaffActivity::class.java
            ).apply {
                putExtra("intent_tag_people", mStaffs as Serializable)
                startActivityForResult(this, 101)
            }
        }
    }

    override fun getViewModelClass(): Class<UpdatePresenter> =
        UpdatePresenter::class.java

    /**
     * Despite the name, this dismisses the loading dialog; the exception is swallowed so calling
     * it when the dialog is not showing does no harm.
     */
    override fun showProgress() {
        try {
            mLoadingView.dismiss()
        } catch (e: Exception) {
        }
    }

    /**
     * Despite the name, this shows the loading dialog, and only when it is not already added, so
     * repeated calls do not add it twice.
     */
    override fun hideProgress() {
        if (mLoadingView.isAdded.not())
            mLoadingView.show(supportFragmentManager, "")
    }

    /**
     * Dismisses the loading dialog first; on success it returns RESULT_OK to the caller and
     * closes, on failure it stays open so the user can retry.
     */
    override fun showUpdateResult(success: Boolean, message: String) {
        showProgress()
        if (success) {
            showMessageRes(R.string.msg_post_success)
            setResult(RESULT_OK, Intent())
            finish()
        } else {
            showMessageRes(R.string.update_fails)
        }
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled picks leave mMedias and mStaffs as they were.
        if (resultCode != RESULT_OK)
            return

        when (requestCode) {
            // media picked in EditMediaActivity
            108 -> {
                data?.let {
                    // The returned list replaces the old one rather than merging; if data is null
                    // the label is just refreshed with the current count.
                    mMedias =
                        it.getSerializableExtra("intent_injury_media") as
                                MutableList<MediaEntity>
                }
                add_message_tv_pic.text = mMedias.size.toString()
            }
            // staff tagged in TagStaffActivity
            101 -> {
                data?.let {
                    val staffs =
                        it.getSerializableExtra("intent_tag_people") as
                                List<UserEntity>?
                    if (staffs != null)
                        // A missing list keeps the current tags instead of clearing them.
                        mStaffs =
                            staffs as MutableList<UserEntity>
                }
                add_message_tv_tag.text = mStaffs.size.toString()
            }
        }
    }

    override fun setupToolbar() {
        super.setupToolbar()
        toolbar_btn_left.setImageResource(R.drawable.ic_action_back)
        toolbar_btn_right.setImageResource(R.drawable.ic_action_send)
        // An "intent_program_detail" extra switches the screen to edit mode and sets the title
        // accordingly.
        message =
            intent.getSerializableExtra("intent_program_detail") as MediaEntity?
        if (message != null) toolbar_txt_title.setText(R.string.edit_message)
        else toolbar_txt_title.setText(R.string.new_message)
    }

    /**
     * Bound to the send action; an empty text field stops here before any dialog or upload starts.
     */
    override fun openReports() {
        if (UiHelper.validateNotEmpty(add_message_edt_text).not()) return

        // Shows the loading dialog for the whole check, upload and post sequence.
        hideProgress()

        val mediaFileHelper =
            MediaFileHelper()

        mediaFileHelper.checkMediaSizes(
            mMedias,
            object : ResultListener {
                override fun onResult(isValid: Boolean, msgId: Int) {
                    // A positive msgId means there is something to warn about; isValid decides
                    // whether the user may still proceed, and when it is false the second button
                    // label is empty and OK only closes the dialog.
                    if (msgId > 0) {
                        UiHelper.showDialog(
                            this@AddMessageActivity,
                            getString(R.string.title_upload),
                            getString(msgId),
                            getString(R.string.ok),
                            if (isValid) getString(R.string.cancel)
                            else "",
                            DialogInterface.OnClickListener { dialog, _ ->
                                dialog?.dismiss()
                                // Only a still-valid selection goes on to the upload after the
                                // user confirms.
                                if (isValid) submitMessage()
                            },
                            ClickDismissListener,
                            false
                        )
                    } else submitMessage()
                }
            }
        )
    }

    private fun submitMessage() {
        // The last argument joins staff ids with ", ", e.g. ids 7 and 9 become "7, 9"; a null id
        // turns into the text "null".
        MediaFileHelper().startUploadService(
            this,
            mMedias,
            object :
                UploadResultReceiver.UploadCallback {
                override fun onResult(
                    resultCode: Int,
                    resultData: Bundle?
                ) {
                    // A result with no bundle is treated as a failed upload.
                    if (resultData == null) {
                        showUpdateResult(false, "")
                        return
                    }
                    // 200: upload progress, 201: upload finished
                    when (resultCode) {
                        200 -> {
                            val progress =
                                resultData!!.getInt(
                                    "intent_upload_service_progress"
                                )
                            mLoadingView.setProgress(progress)
                        }
                        201 -> {
                            if (resultData!!.getBoolean(
                                    "intent_upload_service_success"
                                )
                            ) {
                                // Set when the loading dialog was dismissed; the upload result is
                                // then dropped and nothing is posted.
                                if (FileUploadService.cancelled) {
                                    return
                                }
                                // Combined URL string of the uploaded media; an absent value is
                                // sent as an empty string.
                                val mediaUrl = resultData.getString(
                                    "intent_upload_service_media_url"
                                ) ?: ""
                                val messageId = message?.id
                                val messageBoardPresenter = viewModel
                                val messageText =
                                    add_message_edt_text.text.toString()
                                val staffList = mStaffs

                                JsonObject().apply {
                                    // Only an existing post has an id, so new posts omit the Id
                                    // property.
                                    if (!messageId.isNullOrEmpty()) {
                                        addProperty("Id", messageId)
                                    }
                                    addProperty(
                                        "CentreId",
                                        getCentreId()
                                    )
                                    addProperty(
                                        "Centre",
                                        getCentreName()
                                    )
                                    addProperty("UserId", app.session.getUserId())
                                    addProperty("Token", getUserToken())
                                    addProperty("StaffName", getFullName())
                                    addProperty("Message", messageText)

                                    addProperty("MediaUrl", mediaUrl)

                                    val staffIds = mutableListOf<String?>()
                                    val staffNames = mutableListOf<String>()
                                    if (staffList.isNotEmpty()) {
                                        staffList.forEach { staff ->
                                            staffIds.add(staff.id)
                                            // A tagged staff entry without a name throws here.
                                            staffNames.add(staff.name!!)
                                        }
                                    }
                                    // Ids and names go as parallel arrays in the same order; with
                                    // no tags both are empty JSON arrays.
                                    add(
                                        "StaffIdArray",
                                        Gson().toJsonTree(staffIds)
                                    )
                                    add(
                                        "StaffNameArray",
                                        Gson().toJsonTree(staffNames)
                                    )
                                }.let {
                                    val request = JsonObject()
                                    // The payload is wrapped under a "message" key for both
                                    // endpoints.
                                    request.add("message", it)
                                    // a new message is posted, an existing one is updated
                                    if (messageId.isNullOrEmpty()) {
                                        // New posts use a queued call whose callback is given the
                                        // view model.
                                        DataService().dataApi
                                            .addStaffPost(request)
                                            .enqueue(
                                                MessagePostCallback(
                                                    messageBoardPresenter
                                                )
                                            )
                                    } else {
                                        // Edits run on the io scheduler and deliver to the main
                                        // thread, with success and error consumers both given the
                                        // view model.
                                        DataService().rxDataApi
                                            .updateMessageBoard(request)
                                            .subscribeOn(Schedulers.io())
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .subscribe(
                                                UpdatedConsumer<Any>(
                                                    messageBoardPresenter
                                                ),
                                                ErrorConsumer<Any>(
                                                    messageBoardPresenter
                                                )
                                            )
                                    }
                                }
                            } else {
                                showUpdateResult(false, "")
                            }
                        }
                    }
                }
            },
            mStaffs.joinToString(", ") {
                it.id.toString()
            }
        )
    }

    /**
     * A single shared instance; it is the code in this screen that sets the static cancelled flag.
     */
    object UploadDismissListener : DialogInterface.OnDismissListener {
        override fun onDismiss(dialog: DialogInterface?) {
            FileUploadService.cancelled = true
        }
    }

    /**
     * Used as the second dialog button so it only closes the warning and does not submit.
     */
    object ClickDismissListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            dialog.dismiss()
        }
    }
}
