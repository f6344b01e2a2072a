/*
 * Singleton dialog button listener that only dismisses the dialog it was clicked on.
 */
package au.com.dortelio.ui.upload

import android.content.DialogInterface

object DialogDismissClickListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}
