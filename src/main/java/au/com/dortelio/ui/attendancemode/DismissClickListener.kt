package au.com.dortelio.ui.attendancemode

import android.app.AlertDialog
import android.view.View

/**
 * Closes the given dialog whenever the view it is attached to is clicked.
 */
class DismissClickListener(private val dialog: AlertDialog) : View.OnClickListener {
    override fun onClick(v: View) {
        dialog.dismiss()
    }
}
