/*
 * Turns each incoming OneSignal push into its own notification that opens the screen the push
 * points at. The "action" key in the push's additional data picks the target activity, and the
 * "id" key is passed to that activity as an extra. When there is no additional data, or the action
 * is not one of the listed ones, the notification opens the splash screen. Before reading the user
 * type and the centre name, it rebuilds the shared Prefs.preferences and Prefs.editor from
 * Prefs.context. If no activity has set Prefs.context in this process, both reads fall back to
 * empty strings. Returning true tells the library that this push is already handled.
 */
package au.com.dortelio.gcm

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.media.RingtoneManager
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import app.session.Prefs
import au.com.dortelio.eu.R
import au.com.dortelio.ui.board.boarddetails.BoardDetailsActivity
import au.com.dortelio.ui.buyswapsell.details.MarketItemDetailActivity
import au.com.dortelio.ui.buyswapsell.list.MarketListingActivity
import au.com.dortelio.ui.checklist.ChecklistActivity
import au.com.dortelio.ui.childdetail.ChildDetailActivity
import au.com.dortelio.ui.eventdetail.EventDetailActivity
import au.com.dortelio.ui.injurydetails.InjuryDetailActivity
import au.com.dortelio.ui.main.MainActivity
import au.com.dortelio.ui.medicationdetail.MedicationDetailActivity
import au.com.dortelio.ui.messageboard.list.MessageListActivity
import au.com.dortelio.ui.postdetails.PostDetailActivity
import au.com.dortelio.ui.report.reports.ReportActivity
import au.com.dortelio.ui.splash.SplashActivity
import au.com.dortelio.ui.staffcommunications.diary.DalveLixActivity
import java.util.Random
import com.onesignal.OSNotificationReceivedResult
import v.i.e.i
import v.i.e.j

class NotificationExtenderService : com.onesignal.NotificationExtenderService() {
    override fun onNotificationProcessing(receivedResult: OSNotificationReceivedResult): Boolean {
        // Without additional data there is neither an action nor an id, so the else branch below
        // always opens the splash screen.
        val intent = if (receivedResult.payload.additionalData != null) {
            val params = receivedResult.payload.additionalData
            // optString returns the given default when a key is missing, so stringN and stringId
            // are never null. A push with no "action" lands in the else branch and opens the
            // splash screen.
            val stringN = params.optString("action", "")
            val stringId = params.optString("id", "")

            when (stringN) {
                "childprofile", "child" -> {
                    // The tablet check inflates layout_tablet and looks for the layout_tablet id
                    // inside it. When that view is found, the child id goes to MainActivity rather
                    // than ChildDetailActivity, under the same extra key.
                    val shouldUseTabletLayout = LayoutInflater.from(this@NotificationExtenderService)
                        .inflate(R.layout.layout_tablet, null)
                        .findViewById<View>(R.id.layout_tablet) != null
                    if (shouldUseTabletLayout)
                        Intent(
                            this@NotificationExtenderService,
                            MainActivity::class.java
                        ).putExtra("intent_child_details", stringId)
                    else
                        Intent(
                            this@NotificationExtenderService,
                            ChildDetailActivity::class.java
                        ).putExtra("intent_child_details", stringId)
                }
                "boards" -> Intent(
                    this@NotificationExtenderService,
                    BoardDetailsActivity::class.java
                ).putExtra("intent_curriculum_program_id", stringId)
                "post" -> Intent(
                    this@NotificationExtenderService,
                    PostDetailActivity::class.java
                ).putExtra("intent_post_media", stringId)
                "staffmessage" -> {
                    // Reload the shared preferences before reading the user type
                    if (Prefs.context != null) {
                        // The reload replaces the shared Prefs.preferences and Prefs.editor that
                        // BaseActivity also sets. With no context both become null, and the user
                        // type read below becomes empty.
                        Prefs.preferences =
                            Prefs.context!!.getSharedPreferences(Prefs.CUSTOM_SHARED_PREFERENCES, Context.MODE_PRIVATE)
                        Prefs.editor = Prefs.preferences!!.edit()
                    } else {
                        Prefs.editor = null
                        Prefs.preferences = null
                    }
                    val userType = Prefs.preferences?.getString("pref_user_type", "") ?: ""
                    // The message list opens only for a non-empty user type that does not start
                    // with "parent", ignoring case. For example, "Parent" or an empty type falls
                    // through to the market screens, which are chosen by whether the id is empty.
                    if (userType.isNotEmpty() && !userType.startsWith("parent", true)) {
                        Intent(
                            this@NotificationExtenderService,
                            MessageListActivity::class.java
                        ).apply {
                            putExtra("intent_program_detail", stringId)
                            putExtra("intent_open_from_push", true)
                        }
                    } else if (stringId.isEmpty()) {
                        Intent(this@NotificationExtenderService, MarketListingActivity::class.java)
                    } else {
                        Intent(
                            this@NotificationExtenderService,
                            MarketItemDetailActivity::class.java
                        ).putExtra("intent_curriculum_program_id", stringId)
                    }
                }
                "buyswap" -> {
                    // An empty id opens the market listing, and any other id opens the detail
                    // screen for that item.
                    if (stringId.isEmpty()) {
                        Intent(this@NotificationExtenderService, MarketListingActivity::class.java)
                    } else {
                        Intent(
                            this@NotificationExtenderService,
                            MarketItemDetailActivity::class.java
                        ).putExtra("intent_curriculum_program_id", stringId)
                    }
                }
                "tasks" -> {
                    // Any id other than "stafftasks" or "checklists" opens reports. "calvotor"
                    // selects the sleep check page, and anything else selects attendance.
                    when (stringId) {
                        "stafftasks" -> Intent(
                            this@NotificationExtenderService,
                            DalveLixActivity::class.java
                        )
                        "checklists" -> Intent(
                            this@NotificationExtenderService,
                            ChecklistActivity::class.java
                        )
                        else -> {
                            // For example, id "calvotor" sends the sleep_check text as
                            // intent_report_page, while "" or "42" sends the title_attendance
                            // text. The page is identified by the resolved string itself.
                            var screen = getString(R.string.title_attendance)
                            if (stringId == "calvotor") {
                                screen = getString(R.string.sleep_check)
                            }
                            Intent(
                                this@NotificationExtenderService,
                                ReportActivity::class.java
                            ).putExtra("intent_report_page", screen)
                        }
                    }
                }
                "event" -> Intent(
                    this@NotificationExtenderService,
                    EventDetailActivity::class.java
                ).putExtra("intent_event_details", stringId)
                "medication" -> Intent(
                    this@NotificationExtenderService,
                    MedicationDetailActivity::class.java
                ).apply {
                    // The medication screen takes the id under the injury extra keys, and the
                    // child name is passed as empty.
                    putExtra("intent_injury_child", stringId)
                    putExtra("intent_injury_child_name", "")
                }
                "incidentreport" -> Intent(
                    this@NotificationExtenderService,
                    InjuryDetailActivity::class.java
                ).putExtra("intent_injury_child", stringId)
                else -> {
                    Intent(
                        this@NotificationExtenderService,
                        SplashActivity::class.java
                    )
                }
            }
        } else {
            Intent(this@NotificationExtenderService, SplashActivity::class.java)
        }
        // Every intent gets this flag, including the splash fallbacks.
        intent.putExtra("intent_open_from_push", true)
        // Reload the shared preferences before reading the centre name
        if (Prefs.context != null) {
            Prefs.preferences =
                Prefs.context!!.getSharedPreferences(Prefs.CUSTOM_SHARED_PREFERENCES, Context.MODE_PRIVATE)
            Prefs.editor = Prefs.preferences!!.edit()
        } else {
            Prefs.editor = null
            Prefs.preferences = null
        }
        val centreName = Prefs.preferences?.getString("pref_centre_name", "") ?: ""
        val notifyManager =
            getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // Notification channels exist only from API 26. Creating "channel-01" again on each push
        // updates the existing channel's name to the current centre name.
        if (Build.VERSION.SDK_INT >= 26) {
            // This literal must stay equal to the channel id passed where the notification is
            // built below.
            val channelId = "channel-01"
            val channelName = centreName
            val importance = NotificationManager.IMPORTANCE_DEFAULT
            val mChannel = NotificationChannel(channelId, channelName, importance)
            notifyManager.createNotificationChannel(mChannel)
        }
        intent.putExtra("intent_open_from_push", true)
        val title = receivedResult.payload.title
        val description = receivedResult.payload.body
        // Android ignores extras when it matches PendingIntents. Each notification uses its own
        // id as the request code, so its PendingIntent keeps the extras of its own push.
        val notificationId = Random().nextInt(8999) + 1000
        // notificationId falls between 1000 and 9998, because nextInt(8999) yields 0 to 8998. With
        // FLAG_UPDATE_CURRENT, a later push that draws the same number rewrites the earlier
        // PendingIntent's extras.
        val desIntent = PendingIntent
            .getActivity(this@NotificationExtenderService, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT)
        val sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        val builder = j(
            this@NotificationExtenderService,
            "channel-01"
        )
            .apply {
                setSmallIcon(R.drawable.ic_notification)
                setContentTitle(title)
                setAutoCancel(true)
                setContentText(description)
                setSound(sound)
                val bigTextStyle = i()
                bigTextStyle.b(description)
                setStyle(bigTextStyle)
                setContentIntent(desIntent)
            }
        // The notification is posted under notificationId, the same number used as the
        // PendingIntent request code. A later push with the same number therefore replaces this
        // entry.
        notifyManager.notify(notificationId, builder.a())
        return true
    }
}
