/*
 * Closes the dialog on any button press and does nothing more.
 */
package au.com.dortelio.ui.privatenotes.add

import android.content.DialogInterface

object DismissClickListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) =
        dialog.dismiss()
}
