/*
 * Sets FileUploadService.cancelled whenever the loading dialog is dismissed, which makes the
 * upload callback skip saving.
 */
package au.com.dortelio.ui.staffmeetings.add

import android.content.DialogInterface
import au.com.dortelio.services.FileUploadService

internal object UploadDismissListener : DialogInterface.OnDismissListener {

    override fun onDismiss(dialog: DialogInterface?) {
        FileUploadService.cancelled = true
    }

}
