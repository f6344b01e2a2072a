/*
 * Closes whichever dialog it is attached to when one of its buttons is clicked.
 */
package au.com.dortelio.ui.staffmeetings.add

import android.content.DialogInterface

internal object DialogDismissListener : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {
        dialog!!.dismiss()
    }

}
