/*
 * Handles the four clickable areas of AddStaffMeetingActivity, selected by the id given at
 * construction. Ids 0 and 1 open date pickers for the meeting and next-meeting fields, while 2 and
 * 3 open the media editor and the staff tagger for a result that onActivityResult reads by request
 * code.
 */
package au.com.dortelio.ui.staffmeetings.add

import android.content.Intent
import android.view.View
import app.session.UiHelper
import au.com.dortelio.ui.editmedia.EditMediaActivity
import au.com.dortelio.ui.tagstaff.TagStaffActivity
import kotlinx.android.synthetic.main.activity_add_staff_meeting.*
import java.io.Serializable
import java.util.Date

/**
 * repository must be an AddStaffMeetingActivity, or the cast fails on click; an unknown id does
 * nothing.
 */
internal class ClickListener(
    private val id: Int,
    private val repository: Any
) : View.OnClickListener {

    override fun onClick(v: View) {

        when (id) {
            0 -> (repository as AddStaffMeetingActivity).apply {
                UiHelper.showDatePicker(this, staff_meeting_add_tv_date, Date(), null, withTime = false, is24Hour = true, listener = null)
            }
            1 -> (repository as AddStaffMeetingActivity).apply {
                UiHelper.showDatePicker(this, staff_meeting_add_tv_next_meeting, Date(), null, withTime = false, is24Hour = true, listener = null)
            }
            2 -> (repository as AddStaffMeetingActivity).apply {
                val intent = Intent(this, EditMediaActivity::class.java).also {
                    it.putExtra("intent_camera_show_video", true)
                    // The current media is passed so the editor starts from the existing
                    // selection; the edited list returns under request 108.
                    it.putExtra("intent_camera_media_selected", mMedias as Serializable)
                }
                startActivityForResult(intent, 108)
            }
            3 -> (repository as AddStaffMeetingActivity).apply {
                startActivityForResult(
                    Intent(
                        this,
                        TagStaffActivity::class.java
                    ).also {
                        // The current tagged staff go out under the same extra key that the result
                        // comes back on, with request 112.
                        it.putExtra("intent_tag_people", mStaffs)
                    },
                    112
                )
            }
        }
    }
}
