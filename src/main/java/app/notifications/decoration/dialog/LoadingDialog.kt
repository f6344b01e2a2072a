/*
 * A DialogFragment that builds its content in code. A ProgressBar sits above one TextView, which
 * first shows the message and later the percentage.
 */
package app.notifications.decoration.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.DialogFragment

/**
 * A modal spinner shown while a request or an upload runs, with an optional message and the
 * upload's percentage below it.
 */
class LoadingDialog : DialogFragment() {

    /**
     * Read only in onCreateDialog, so it must be set before the dialog is shown. Later changes do
     * not reach the screen.
     */
    @JvmField
    var message: String = ""

    @JvmField
    var onDismissListener: DialogInterface.OnDismissListener? = null

    /**
     * Null until onCreateDialog runs, so setProgress calls made before then do nothing.
     */
    private var progressText: TextView? = null

    /**
     * True from the moment the dialog is added until it is dismissed.
     */
    val isShowing: Boolean
        get() = isAdded

    fun setProgress(progress: Int) {
        // A progress of 45 shows "45%". This replaces whatever the text view held, including the
        // message.
        progressText?.text = "$progress%"
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val context = requireContext()
        val content = LinearLayout(context)
        content.orientation = LinearLayout.VERTICAL
        content.gravity = Gravity.CENTER
        content.addView(ProgressBar(context))
        val text = TextView(context)
        text.gravity = Gravity.CENTER
        text.text = message
        content.addView(text)
        // The message view also serves as the progress view, so the first setProgress call
        // overwrites the message.
        progressText = text
        val dialog = Dialog(context)
        dialog.setContentView(content)
        return dialog
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Runs after the fragment's own dismiss handling, so the listener sees the dialog already
        // removed.
        onDismissListener?.onDismiss(dialog)
    }
}
