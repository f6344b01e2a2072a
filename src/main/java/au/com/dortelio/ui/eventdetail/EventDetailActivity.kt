/*
 * Shows one calendar event whose id arrives in the intent, and lets the user answer its RSVP and
 * add it to the device calendar. initViews validates the id and asks the presenter to fetch
 * events; showEvents takes the first result, stores it in event and fills the title, dates, RSVP
 * state and image. The event field is shared state: the toolbar, RSVP and calendar paths read it
 * with !!, so they expect showEvents to have run first. A successful RSVP refetches the event, so
 * the counter and button selection are rebuilt. Adding to the calendar first requests the calendar
 * write permission and completes in onRequestPermissionsResult.
 */
package au.com.dortelio.ui.eventdetail

import android.Manifest
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ArrayAdapter
import android.widget.TextView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import app.event.EventPresenter
import app.event.EventView
import app.event.RsvpDialogClickListener
import app.session.UiHelper
import app.session.Prefs
import au.com.dortelio.entity.CalendarEntity
import au.com.dortelio.eu.R
import au.com.dortelio.mvvm.base.BaseViewModelActivity
import au.com.dortelio.ui.main.MainActivity
import kotlinx.android.synthetic.main.activity_event_details.*
import kotlinx.android.synthetic.main.dialog_rsvp_people.view.*
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class EventDetailActivity : BaseViewModelActivity<EventView, EventPresenter>(), EventView {

    /**
     * Null until showEvents stores the first fetched event.
     */
    @JvmField var event: CalendarEntity? = null

    override fun getLayoutResId(): Int {
        // The screen name is set as a side effect of the base class asking for the layout.
        screenName = "Events"
        return R.layout.activity_event_details
    }

    override fun getViewModelClass(): Class<EventPresenter> = EventPresenter::class.java

    override fun initViews(bundle: Bundle?) {
        super.initViews(bundle)
        attachView(this)
        // A missing extra is treated the same as an empty id.
        val id = intent.getStringExtra("intent_event_details") ?: ""
        if (id.isEmpty()) {
            // Without an event id fall back to the main screen
            finish()
            Intent(this, MainActivity::class.java).apply {
                putExtra("intent_main_screen", 2)
                putExtra("intent_open_from_push", true)
                putExtra("intent_timeline_filter", "")
                // Clearing the task makes MainActivity the root of a new task, so back does not
                // return to this closed screen.
                flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
            }.run { startActivity(this) }
            return
        }

        // Each button's own label becomes the RSVP answer, so the labels must match the going and
        // maybe strings compared in onRsvpClicked.
        event_detail_btn_going.setOnClickListener { onRsvpClicked(it as TextView) }
        event_detail_btn_maybe.setOnClickListener { onRsvpClicked(it as TextView) }
        event_detail_btn_not_attending.setOnClickListener { onRsvpClicked(it as TextView) }

        showProgress()
        viewModel.fetchEvents(id)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // An empty result, as when the request is cancelled, or any denied permission leaves the
        // calendar untouched; the request code is not checked.
        if (grantResults.any()) {
            grantResults.forEach {
                if (it != PackageManager.PERMISSION_GRANTED) {
                    return
                }
            }
            with(viewModel) {
                addToCalendar(this@EventDetailActivity, event!!)
            }
        }
    }

    override fun setupToolbar() {
        super.setupToolbar()
        // Before an event is loaded this returns after the base setup; showEvents calls it again
        // once event is set, to fill the title and icons.
        val currentEvent = event ?: return
        toolbar_txt_title.text = currentEvent.title
        toolbar_btn_right.setImageResource(R.drawable.ic_event_add)
        toolbar_btn_left.setImageResource(R.drawable.ic_action_back)
    }

    override fun showEvents(events: List<CalendarEntity>?) {
        // A null or empty result closes the screen rather than showing blank fields.
        if (events.isNullOrEmpty()) {
            finish()
            return
        }

        event = events.first()

        setupToolbar()

        with(event_detail_tv_title) {
            text = event!!.title
        }

        with(event_detail_tv_description) {
            text = event!!.description
        }

        with(event_detail_tv_end_date) {
            // endDate must be present; its date value is read as epoch milliseconds and shown as
            // "To: " followed by a month-day-year and 24-hour time in US format.
            text = String.format(Locale.US, "To: %s", SimpleDateFormat("MMM dd, yyyy HH:mm", Locale.US).format(Date(event!!.endDate!!.date)))
        }

        with(event_detail_tv_start_date) {
            text = String.format(Locale.US, "From: %s", SimpleDateFormat("MMM dd, yyyy HH:mm", Locale.US).format(Date(event!!.startDate!!.date)))
        }

        val isEventsRsvp = Prefs.preferences?.getBoolean("PREF_CONFIG_EVENTS_RSVP", false) ?: false
        // The RSVP section is shown only when the config flag is on and the event itself requires
        // an RSVP.
        if (isEventsRsvp && event!!.isRsvpReq) {
            // Counts response entries marked "Going", not people; 3 such entries and 1 "Maybe"
            // show "3 Going".
            val counter = event!!.rvsp?.count { it.attending == "Going" } ?: 0

            event!!.rvsp?.forEach {
                // Reload the shared preferences before reading the current user id
                val context = Prefs.context
                if (context != null) {
                    val preferences = context.getSharedPreferences(Prefs.CUSTOM_SHARED_PREFERENCES, Context.MODE_PRIVATE)
                    Prefs.preferences = preferences
                    Prefs.editor = preferences.edit()
                } else {
                    Prefs.editor = null
                    Prefs.preferences = null
                }
                // The preferences are reloaded for every entry; only the entry whose parentId
                // matches the current user selects exactly one of the three buttons.
                val userId = Prefs.preferences?.getString("pref_user_id", "") ?: ""
                if (userId == it.parentId) {
                    with(event_detail_btn_going) {
                        isSelected = it.attending == "Going"
                    }
                    with(event_detail_btn_maybe) {
                        isSelected = it.attending == "Maybe"
                    }
                    with(event_detail_btn_not_attending) {
                        isSelected = it.attending == "Not Attending"
                    }
                }
            }

            with(event_detail_rvsp_counter) {
                text = String.format(Locale.US, "%d Going", counter)
            }

            ll_event_detail_rsvp.visibility = View.VISIBLE
        }

        // With no event picture the stored feature logo is used, defaulting to "-". That default
        // is not empty, so it still goes to loadImage; only an empty stored logo shows the bundled
        // drawable.
        val picture = if (event!!.picture.isNullOrEmpty()) {
            // Reload the shared preferences before reading the feature logo
            val context = Prefs.context
            if (context != null) {
                val preferences = context.getSharedPreferences(Prefs.CUSTOM_SHARED_PREFERENCES, Context.MODE_PRIVATE)
                Prefs.preferences = preferences
                Prefs.editor = preferences.edit()
            } else {
                Prefs.editor = null
                Prefs.preferences = null
            }
            Prefs.preferences?.getString("PREF_CONFIG_FEATURE_LOGO", "-") ?: "-"
        } else event!!.picture
        if (picture.isNullOrEmpty()) {
            event_detail_imv.setImageResource(R.drawable.imv_login_logo)
        } else {
            UiHelper.loadImage(this, event_detail_imv, picture, null)
        }
    }

    override fun showRsvpResult(isSuccess: Boolean) {
        if (isSuccess) {
            showMessageRes(R.string.msg_event_responded)
            // Refetching runs showEvents again, which refreshes the counter and selected button.
            viewModel.fetchEvents(event!!.id)
        } else {
            hideProgress()
            showMessageRes(R.string.err_event_cant_response)
        }
    }

    override fun openReports() {
        val permissions = arrayOf(Manifest.permission.WRITE_CALENDAR)
        if (!permissions.all { ContextCompat.checkSelfPermission(this, it) == PackageManager.PERMISSION_GRANTED }) {
            // Request code 1 is not checked when the result arrives; adding happens there only if
            // every permission was granted.
            ActivityCompat.requestPermissions(this, permissions, 1)
        } else {
            with(viewModel) {
                addToCalendar(this@EventDetailActivity, event!!)
            }
        }
    }

    private fun onRsvpClicked(view: TextView) {
        val confirm = view.text.toString()
        // Attending answers ask for the number of people first
        if (confirm == getString(R.string.maybe) || confirm == getString(R.string.going)) {
            val customDialog = AlertDialog.Builder(this)
            val dialogView: View = LayoutInflater.from(this).inflate(R.layout.dialog_rsvp_people, null)
            customDialog.also {
                it.setCancelable(true)
                it.setView(dialogView)
                with(dialogView.dialog_rsvp_spn_people) {
                    // The people-count choices come from the noOfBottles array;
                    // RsvpDialogClickListener receives the dialog view, the answer and the dialog
                    // itself.
                    adapter = ArrayAdapter(this@EventDetailActivity, R.layout.item_spn_belvelix, this@EventDetailActivity.resources.getStringArray(R.array.noOfBottles))
                    background.setColorFilter(getColor(R.color.colorPrimary), PorterDuff.Mode.SRC_ATOP)
                }
                val alertDialog: AlertDialog = customDialog.create()
                dialogView.dialog_rsvp_btn_ok.setOnClickListener(RsvpDialogClickListener(this, alertDialog, confirm, dialogView))
                alertDialog.show()
            }
        } else {
            // Any other answer, such as not attending, is sent at once with a people count of 0.
            showProgress()
            with(viewModel) {
                sendRsvp(confirm, event!!.id, 0)
            }
        }
    }

}
