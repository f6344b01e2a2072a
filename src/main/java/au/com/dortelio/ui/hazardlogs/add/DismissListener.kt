/*
 * Sets the shared FileUploadService.cancelled flag whenever the dialog it is attached to is
 * dismissed.
 */
package au.com.dortelio.ui.hazardlogs.add

import android.content.DialogInterface
import au.com.dortelio.services.FileUploadService

object DismissListener : DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface?) {
        FileUploadService.cancelled = true
    }
}
