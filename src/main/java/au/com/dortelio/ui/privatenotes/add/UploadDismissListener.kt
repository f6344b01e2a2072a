/*
 * Sets FileUploadService.cancelled whenever the dialog it listens to is dismissed, for whatever
 * reason.
 */
package au.com.dortelio.ui.privatenotes.add

import android.content.DialogInterface
import au.com.dortelio.services.FileUploadService

object UploadDismissListener : DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface?) {
        FileUploadService.cancelled = true
    }

}
