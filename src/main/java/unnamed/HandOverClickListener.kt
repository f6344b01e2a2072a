/*
 * Handles clicks on the hand-over screen by caseIndex: cases 0 to 3 empty one of four time fields
 * looked up by id on the activity, and cases 4 to 7 all pass the clicked view to
 * HandOverActivity.hideKeyboard. The target must be a HandOverActivity or each case throws
 * ClassCastException, and any other index does nothing.
 */
package unnamed

import android.view.View
import android.widget.EditText
import app.core.ViewIds
import au.com.dortelio.ui.handover.HandOverActivity
import au.com.dortelio.ui.view.CustomEditText

class HandOverClickListener(
    val caseIndex: Int,
    val target: Any
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // The index is fixed at construction, so one instance always performs the same action on
        // every click.
        when (caseIndex) {
            0 -> (target as HandOverActivity).findViewById<CustomEditText>(ViewIds.handover_edt_time_bottle).setText("")
            1 -> (target as HandOverActivity).findViewById<CustomEditText>(ViewIds.handover_edt_time_woke).setText("")
            2 -> (target as HandOverActivity).findViewById<CustomEditText>(ViewIds.handover_edt_time_breakfast).setText("")
            3 -> (target as HandOverActivity).findViewById<CustomEditText>(ViewIds.handover_edt_time_sytalio).setText("")
            4 -> {
                val handOver = target as HandOverActivity
                // v must be a non-null EditText; a null view or another widget type makes this
                // cast throw.
                HandOverActivity.hideKeyboard(handOver, v as EditText)
            }
            5 -> {
                val handOver = target as HandOverActivity
                HandOverActivity.hideKeyboard(handOver, v as EditText)
            }
            6 -> {
                val handOver = target as HandOverActivity
                HandOverActivity.hideKeyboard(handOver, v as EditText)
            }
            7 -> {
                val handOver = target as HandOverActivity
                HandOverActivity.hideKeyboard(handOver, v as EditText)
            }
        }
    }
}
