/*
 * Selection listener whose callbacks both ignore every event, so choosing a room changes nothing
 * until the value is read on save.
 */
package au.com.dortelio.ui.notattending

import android.view.View
import android.widget.AdapterView

class ValidatingItemListener : AdapterView.OnItemSelectedListener {
    override fun onItemSelected(
            adapterView: AdapterView<*>,
            view: View?, position: Int, id: Long) {
        // do nothing
    }

    override fun onNothingSelected(adapterView: AdapterView<*>) {
        // do nothing
    }
}
