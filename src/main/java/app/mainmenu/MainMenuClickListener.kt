/*
 * Routes taps on main menu popup items to screens, telling items apart by the Int in each view's
 * tag, matched against drawable resource ids. Most items open an activity. The text item checks
 * the stored user type and may ask the server about the centre's media limit, passing the result
 * to OverLimitCallback.
 */
package app.mainmenu

import android.content.Intent
import android.view.View
import app.network.DataService
import app.session.Prefs
import au.com.dortelio.eu.R
import au.com.dortelio.ui.casualbooking.CasualBookingActivity
import au.com.dortelio.ui.handover.HandOverActivity
import au.com.dortelio.ui.main.MainActivity
import au.com.dortelio.ui.notattending.NotAttendingActivity
import au.com.dortelio.ui.nottagged.NotTaggedActivity
import au.com.dortelio.ui.upload.UploadActivity

class MainMenuClickListener(private val activity: MainActivity) : View.OnClickListener {

    override fun onClick(v: View) {
        // The tag must be an Int; any other tag, or none, makes this cast throw.
        when (val id = v.tag as Int) {
            R.drawable.ic_popup_not_tag -> {
                val intent = Intent(activity, NotTaggedActivity::class.java)
                activity.startActivity(intent)
            }
            R.drawable.ic_popup_booking -> {
                // This branch and the handover branch also replace the activity's own intent with
                // the new one.
                activity.intent = Intent(activity, CasualBookingActivity::class.java)
                activity.startActivity(activity.intent)
            }
            R.drawable.ic_popup_missing -> {
                val intent = Intent(activity, NotAttendingActivity::class.java)
                activity.startActivity(intent)
            }
            R.drawable.ic_popup_handover -> {
                activity.intent = Intent(activity, HandOverActivity::class.java)
                activity.startActivity(activity.intent)
            }
            R.drawable.ic_popup_text -> {
                val userType = Prefs.getString("pref_user_type", "")
                // Parents, or users without a stored type, open the upload screen directly
                if (userType.isEmpty() || userType.equals("parent", true)) {
                    activity.startActivity(Intent(activity, UploadActivity::class.java))
                } else {
                    val viewModel = activity.viewModel
                    // Progress is shown before the asynchronous call. The callback gets the view
                    // model and the tapped id.
                    viewModel.view?.showProgress()
                    val centreId = Prefs.getString("pref_centre_id", "")
                    DataService().dataApi.checkMediaLimit(centreId).enqueue(OverLimitCallback(viewModel, id))
                }
            }
            R.drawable.ic_action_close -> {
                activity.showCenterPopup(true)
            }
        }
        // This runs after every branch, including unmatched tags, so the close item makes this
        // call twice.
        activity.showCenterPopup(true)
    }
}
