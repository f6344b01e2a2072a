/*
 * Closes the given alert dialog whenever the view it is attached to is clicked.
 */
package app.report.daily

import android.app.AlertDialog
import android.view.View

class AllergiesDismissListener(val dialog: AlertDialog) : View.OnClickListener {

    override fun onClick(v: View?) {
        dialog.dismiss()
    }
}
