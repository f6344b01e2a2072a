/*
 * Routes checkbox changes on the re-enrolment screen to ReEnrolmentActivity.limitDaySessions;
 * cases 0 to 4 act the same and isChecked is not used.
 */
package unnamed

import android.widget.CompoundButton
import au.com.dortelio.ui.reenrolments.ReEnrolmentActivity
import au.com.dortelio.ui.view.CustomCheckbox

class ReEnrolmentCheckedListener(
    val caseIndex: Int,
    val target: Any
) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(
        buttonView: CompoundButton?,
        isChecked: Boolean
    ) {
        when (caseIndex) {
            0, 1, 2, 3, 4 -> {
                val reEnrolmentActivity = target as ReEnrolmentActivity
                // A null buttonView or one that is not a CustomCheckbox makes this cast throw.
                ReEnrolmentActivity.limitDaySessions(reEnrolmentActivity, buttonView as CustomCheckbox
                )
            }
        }
    }
}
