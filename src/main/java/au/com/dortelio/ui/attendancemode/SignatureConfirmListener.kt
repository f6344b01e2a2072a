/*
 * Confirms an updated signature from a dialog. When the signature view holds a drawing, its bitmap
 * is uploaded through UserRequests. A SignatureUploadCallback that holds this listener and the
 * bitmap completes the update. A blank pad leaves the dialog open.
 */
package au.com.dortelio.ui.attendancemode

import android.app.AlertDialog
import android.view.View
import au.com.dortelio.eu.R
import au.com.dortelio.ui.view.SignatureView
import app.session.UserRequests

class SignatureConfirmListener(
    val activity: AttendanceModeActivity,
    private val view: View,
    val dialog: AlertDialog,
    val childId: String,
    val attendanceDate: String
) : View.OnClickListener {
    override fun onClick(v: View) {
        // If isEmpty is true, the click is ignored.
        if (view.findViewById<SignatureView>(R.id.dialog_update_signature_sv).isEmpty) {
            return
        }
        val bitmap = view.findViewById<SignatureView>(R.id.dialog_update_signature_sv).signaturePad.signatureBitmap
        UserRequests.uploadSignatureImage(
            activity,
            bitmap,
            SignatureUploadCallback(this, bitmap)
        )
    }
}
