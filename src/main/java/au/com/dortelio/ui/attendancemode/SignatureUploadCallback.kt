package au.com.dortelio.ui.attendancemode

import android.graphics.Bitmap
import android.os.Bundle
import app.service.UploadResultReceiver

/**
 * Completes a signature update after the upload. It frees the bitmap, closes the dialog, hides
 * progress and saves the attendance with the returned URL. The result code is ignored; a missing
 * URL is saved as an empty string.
 */
class SignatureUploadCallback(
    private val confirmListener: SignatureConfirmListener,
    private val bitmap: Bitmap
) : UploadResultReceiver.UploadCallback {
    override fun onResult(result: Int, resultData: Bundle?) {
        // The bitmap is unusable after recycle, so nothing may read it later.
        bitmap.recycle()
        confirmListener.dialog.dismiss()
        confirmListener.activity.hideProgress()
        val signatureUrl = resultData?.getString("intent_upload_service_media_url") ?: ""
        confirmListener.activity.viewModel.updateAttendance(
            confirmListener.childId,
            signatureUrl,
            confirmListener.attendanceDate
        )
    }
}
