/*
 * Lets the user write a private note for a child, attach media, upload that media and then save
 * the note. The child comes from the launching intent. Media is picked in EditMediaActivity and
 * returned through onActivityResult. openReports runs the flow: it validates the text, shows the
 * loading dialog, checks media sizes, may ask the user to confirm, and then calls startUpload.
 * Upload progress and completion arrive through an UploadCallback. On success, the uploaded URL
 * goes with the note text to the NotePresenter's saveNote, and onNoteSaved reports the outcome and
 * closes the screen when it succeeded. Dismissing the loading dialog sets
 * FileUploadService.cancelled, which stops a finished upload from being saved.
 */
package au.com.dortelio.ui.privatenotes.add

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.WindowManager
import android.widget.ImageButton
import android.widget.RelativeLayout
import app.core.ViewIds
import app.service.UploadResultReceiver.UploadCallback
import app.session.MediaFileHelper
import app.session.UiHelper
import app.cache.callback.ResultListener
import d.a.a.a.r1.notes.NotePresenter
import d.a.a.a.r1.notes.NoteView
import app.notifications.decoration.dialog.LoadingDialog
import au.com.dortelio.entity.MediaEntity
import au.com.dortelio.entity.UserEntity
import au.com.dortelio.eu.R
import au.com.dortelio.mvvm.base.BaseViewModelActivity
import au.com.dortelio.services.FileUploadService
import au.com.dortelio.ui.editmedia.EditMediaActivity
import au.com.dortelio.ui.view.CustomClickTextView
import au.com.dortelio.ui.view.CustomEditText
import au.com.dortelio.ui.view.CustomTextView
import java.io.Serializable

class AddPrivateNoteActivity : BaseViewModelActivity<NoteView, NotePresenter>(),
    NoteView {
    lateinit var mChild: UserEntity
    lateinit var mMedias: List<MediaEntity>
    lateinit var mLoadingView: LoadingDialog

    /**
     * Besides returning the layout, this sets the screen name and makes the window resize when the
     * soft keyboard opens.
     */
    override fun getLayoutResId(): Int {
        screenName = "AddPrivateNoteActivity"
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        return R.layout.activity_add_private_note
    }

    override fun getViewModelClass() = NotePresenter::class.java

    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)
        attachView(this)

        mMedias = arrayListOf()
        mLoadingView = LoadingDialog()
        // Any dismissal of this dialog sets FileUploadService.cancelled, including the dismissal
        // in hideProgress.
        mLoadingView.onDismissListener = UploadDismissListener

        // Without a child, the screen closes and returns before the media row gets its click
        // listener.
        mChild = intent.getSerializableExtra("intent_injury_child") as UserEntity? ?: run {
            finish()
            return
        }

        findViewById<RelativeLayout>(ViewIds.add_private_note_ll_media).setOnClickListener {
            val intent = Intent(this, EditMediaActivity::class.java)
            intent.putExtra("intent_camera_show_video", true)
            intent.putExtra("intent_camera_media_selected", mMedias as Serializable)
            // onActivityResult matches request code 108. The current selection is passed so the
            // editor starts from it.
            startActivityForResult(intent, 108)
        }
    }

    override fun showProgress() {
        // The isAdded check stops a second call from adding the same dialog fragment twice.
        if (!mLoadingView.isAdded) mLoadingView.show(supportFragmentManager, "")
    }

    override fun hideProgress() {
        try {
            mLoadingView.dismiss()
        } catch (ex: Exception) {
            // ignored when the dialog is not set up or not shown
        }
    }

    override fun onNoteSaved(success: Boolean) {
        if (success) {
            showMessageRes(R.string.msg_note_added)
            setResult(Activity.RESULT_OK)
            finish()
        } else {
            showMessageRes(R.string.err_note_add_fails)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && requestCode == 108) {
            if (data != null)
                // The returned list replaces the selection. With no data, the old list stays and
                // its count is shown again.
                mMedias = data.getSerializableExtra("intent_injury_media") as List<MediaEntity>
            findViewById<CustomClickTextView>(ViewIds.add_private_note_tv_pic).text = mMedias.size.toString()
        }
    }

    override fun openReports() {
        if (!UiHelper.validateNotEmpty(findViewById<CustomEditText>(ViewIds.add_private_note_edt_text)))
            return

        showProgress()

        MediaFileHelper().checkMediaSizes(mMedias, object : ResultListener {
            override fun onResult(isValid: Boolean, msgId: Int) {
                // A positive msgId means there is a message for the user. When isValid is true,
                // the dialog also offers cancel, and OK goes on to the upload; otherwise OK only
                // hides the progress. A msgId of zero or less uploads at once.
                if (msgId > 0) {
                    UiHelper.showDialog(
                        this@AddPrivateNoteActivity,
                        getString(R.string.title_upload),
                        getString(msgId),
                        getString(R.string.ok),
                        if (isValid) getString(R.string.cancel) else "",
                        DialogInterface.OnClickListener { dialog, _ ->
                            dialog?.dismiss()
                            if (isValid)
                                startUpload()
                            else hideProgress()
                        },
                        DismissClickListener,
                        false
                    )
                } else startUpload()
            }
        })
    }

    fun startUpload() {
        val listener = object : UploadCallback {
            override fun onResult(resultCode: Int, resultBundle: Bundle?) {
                // A missing bundle counts as a failed save, whatever the result code. Codes other
                // than 200 and 201 are ignored.
                if (resultBundle == null) {
                    onNoteSaved(false)
                    return
                }

                when (resultCode) {
                    // upload in progress
                    200 -> {
                        val progress =
                                resultBundle!!.getInt("intent_upload_service_progress")
                        mLoadingView.setProgress(progress)
                    }

                    // upload finished
                    201 -> {
                        val success = resultBundle!!.getBoolean("intent_upload_service_success")
                        if (success) {
                            // Once the loading dialog has been dismissed, the note is not saved
                            // even though the upload succeeded.
                            if (FileUploadService.cancelled) return

                            val url = resultBundle.getString("intent_upload_service_media_url")
                                    ?: ""
                            // A missing media URL is saved as an empty string. mChild.name must be
                            // non-null here, or the assertion throws.
                            viewModel.saveNote(
                                    mChild.id,
                                    mChild.name!!,
                                    findViewById<CustomEditText>(ViewIds.add_private_note_edt_text).text.toString(),
                                    url
                            )
                        } else {
                            hideProgress()
                            onNoteSaved(false)
                        }
                    }
                }
            }
        }
        MediaFileHelper().startUploadService(
                this@AddPrivateNoteActivity,
                mMedias,
                listener
        )
    }

    override fun setupToolbar() {
        super.setupToolbar()
        findViewById<ImageButton>(ViewIds.toolbar_btn_right).setImageResource(R.drawable.ic_action_send)
        findViewById<ImageButton>(ViewIds.toolbar_btn_left).setImageResource(R.drawable.ic_action_back)
        findViewById<CustomTextView>(ViewIds.toolbar_txt_title).setText(R.string.add_note_private)
    }
}
