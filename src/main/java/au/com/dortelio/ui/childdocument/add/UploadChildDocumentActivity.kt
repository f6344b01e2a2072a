/*
 * Lets the user pick one file and a date, then checks that a title is present and a file is chosen
 * before starting the upload service. Progress stays on screen until UploadServiceCallback reports
 * back through showUploadResult. On success the activity closes; on failure it stays open with the
 * same choices so the user can send again.
 */
package au.com.dortelio.ui.childdocument.add

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import app.childdocument.upload.UploadPresenter
import app.childdocument.upload.UploadServiceCallback
import app.childdocument.upload.UploadView
import app.notifications.decoration.dialog.LoadingDialog
import app.session.MediaFileHelper
import app.session.NavigationHolder
import app.session.UiHelper
import au.com.dortelio.entity.MediaEntity
import au.com.dortelio.eu.R
import au.com.dortelio.mvvm.base.BaseViewModelActivity
import kotlinx.android.synthetic.main.activity_upload_child_document.*
import java.util.Date

/**
 * Adds a document to the child in "intent_injury_child": the picked file is uploaded first, then
 * UploadServiceCallback saves the record with its title, expiry date and note.
 */
class UploadChildDocumentActivity : BaseViewModelActivity<UploadView, UploadPresenter>(), UploadView {

    @JvmField
    val loadingDialog = LoadingDialog()

    /**
     * Starts empty and is only ever replaced whole by the picker's result.
     */
    private var medias: List<MediaEntity> = ArrayList()

    override fun getLayoutResId(): Int = R.layout.activity_upload_child_document

    override fun getViewModelClass(): Class<UploadPresenter> = UploadPresenter::class.java

    override fun setupToolbar() {
        super.setupToolbar()
        toolbar_txt_title.setText(R.string.upload_child_document)
        toolbar_btn_left.setImageResource(R.drawable.ic_action_back)
        toolbar_btn_right.setImageResource(R.drawable.ic_action_send)
    }

    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)
        attachView(this)
        upload_child_document_tv_file.setOnClickListener {
            // Request code 108 must match the check in onActivityResult, or the picked file is
            // never stored.
            NavigationHolder.openCamera(this, 108, medias, false, true, canSelectPdf = true)
        }
        upload_child_document_tv_time.setOnClickListener {
            UiHelper.showDatePicker(this, upload_child_document_tv_time, Date(), null)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 108 && resultCode == Activity.RESULT_OK && data != null) {
            @Suppress("UNCHECKED_CAST")
            medias = data.getSerializableExtra("intent_injury_media") as List<MediaEntity>? ?: ArrayList()
            // Shows only the file name of the first pick: data "/docs/a.pdf" gives "a.pdf", data
            // with no slash is shown whole, and null data or an empty list shows nothing.
            upload_child_document_tv_file.text = medias.firstOrNull()?.data?.substringAfterLast('/') ?: ""
        }
    }

    override fun openReports() {
        // An empty title stops here, before the file check, so no progress dialog appears.
        if (!UiHelper.validateNotEmpty(upload_child_document_tv_title)) return
        if (medias.isEmpty()) {
            showMessageRes(R.string.err_select_document)
            return
        }
        // The dialog goes up before the service starts; only showUploadResult takes it down.
        showProgress()
        // The child id is passed through as is, null when the intent lacks it.
        MediaFileHelper().startUploadService(
            this, medias, UploadServiceCallback(this), intent.getStringExtra("intent_injury_child")
        )
    }

    override fun showProgress() {
        // isAdded stops a second show of the same dialog fragment, which the fragment manager
        // would reject with an exception.
        if (!loadingDialog.isAdded) loadingDialog.show(supportFragmentManager, "")
    }

    override fun hideProgress() {
        // Any exception from dismiss is dropped, so showUploadResult still reaches its message and
        // finish().
        try {
            loadingDialog.dismiss()
        } catch (ex: Exception) {
        }
    }

    override fun showUploadResult(isSuccess: Boolean) {
        hideProgress()
        if (isSuccess) {
            showMessageRes(R.string.msg_document_uploaded)
            finish()
        } else {
            showMessageRes(R.string.err_document_upload_fails)
        }
    }
}
