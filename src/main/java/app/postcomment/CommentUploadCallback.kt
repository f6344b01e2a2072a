/*
 * Links the upload service's result receiver to PostDetailActivity. Success hands over the
 * uploaded URL, and failure stops the progress and shows an error.
 */
package app.postcomment

import android.os.Bundle
import app.service.UploadResultReceiver
import au.com.dortelio.eu.R
import au.com.dortelio.ui.postdetails.PostDetailActivity

/**
 * Waits for the comment's attachments to finish uploading (201), then posts the comment with
 * their URLs. Progress results (200) are ignored.
 */
class CommentUploadCallback(private val activity: PostDetailActivity) : UploadResultReceiver.UploadCallback {

    override fun onResult(resultCode: Int, resultData: Bundle?) {
        if (resultCode != 201) return
        // A missing bundle counts as a failure, the same as a false success flag.
        if (resultData != null && resultData.getBoolean("intent_upload_service_success")) {
            activity.postComment(resultData.getString("intent_upload_service_media_url"))
        } else {
            activity.hideProgress()
            activity.showMessageRes(R.string.upload_fails)
        }
    }
}
