/*
 * Marks uploads as cancelled when the loading dialog is dismissed, so completion skips saving.
 */
package au.com.dortelio.ui.buyswapsell.add

import android.content.DialogInterface
import au.com.dortelio.services.FileUploadService

object UploadDismissListener : DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface) {
        FileUploadService.cancelled = true
    }
}
