/*
 * Starts one of two child screens from the injury report: case 0 opens PriviTixActivity with the
 * activity's taggedUsers and an injury-origin flag, and case 1 opens EditMediaActivity with the
 * current media and video allowed. Both use startActivityForResult, so each result comes back to
 * InjuryReportActivity with its own request code.
 */
package unnamed

import android.content.Intent
import android.view.View
import au.com.dortelio.ui.editmedia.EditMediaActivity
import au.com.dortelio.ui.injuryreport.InjuryReportActivity
import au.com.dortelio.ui.privitix.PriviTixActivity
import java.io.Serializable

class InjuryReportClickListener(
    val caseIndex: Int,
    val target: Any
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (caseIndex) {
            0 -> {
                val injuryReport = target as InjuryReportActivity
                injuryReport.run {
                    // Inside run this assigns the activity's own intent property, so the new
                    // intent replaces the one the activity holds before it is launched.
                    intent = Intent(
                        this,
                        PriviTixActivity::class.java
                    )
                    intent.putExtra("intent_tag_people", taggedUsers as Serializable)
                    intent.putExtra("intent_is_from_injury", true)
                    startActivityForResult(intent, 107)
                }
            }
            1 -> {
                val injuryReport = target as InjuryReportActivity
                injuryReport.run {
                    val medias = media
                    val intent = Intent(this, EditMediaActivity::class.java)
                    intent.putExtra("intent_camera_show_video", true)
                    intent.putExtra("intent_camera_media_selected", medias)
                    startActivityForResult(intent, 108)
                }
            }
        }
    }
}
