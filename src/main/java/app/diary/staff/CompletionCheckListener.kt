/*
 * Enables the completion dialog's submit button only while the listened checkbox is checked,
 * looking the button up in the given dialog view on every change.
 */
package app.diary.staff

import android.view.View
import android.widget.CompoundButton
import app.core.ViewIds
import au.com.dortelio.ui.view.CustomClickTextView

class CompletionCheckListener(private val view: View) : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        view.findViewById<CustomClickTextView>(ViewIds.dialog_diary_complete_btn_submit).also {
            it.isEnabled = isChecked
        }
    }
}
