/*
 * Handles two clicks on the hazard log add screen, chosen by kind: 0 opens a date-only, 12-hour
 * picker on the clicked EditText starting at today, and 1 opens EditMediaActivity with the current
 * media list.
 */
package au.com.dortelio.ui.hazardlogs.add

import android.content.Intent
import android.view.View
import android.widget.EditText
import app.session.UiHelper
import au.com.dortelio.ui.editmedia.EditMediaActivity
import java.util.Date

class ClickListener(private val kind: Int, private val host: Any) : View.OnClickListener {
    override fun onClick(v: View) {
        when (kind) {
            0 -> { v as EditText
                val activity = host as HazardLogAddActivity
                UiHelper.showDatePicker(activity, v, Date(), null, withTime = false, is24Hour = false, listener = null)
            }
            1 -> { host as HazardLogAddActivity
                val intent = Intent(host, EditMediaActivity::class.java)
                intent.putExtra("intent_camera_show_video", true)
                intent.putExtra("intent_camera_media_selected", host.mediaList)
                // Request code 108 is what onActivityResult checks before taking the edited list
                // back.
                host.startActivityForResult(intent, 108)
            }
            else -> {
                // Any kind other than 0 or 1 throws.
                throw KotlinNullPointerException()
            }
        }
    }
}
