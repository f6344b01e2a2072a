/*
 * Groups navigation and dialog helpers in a companion object, so callers use them statically,
 * passing the current activity or context. Most helpers only build an Intent with string-keyed
 * extras and start a screen, so the receiving activities must read the same keys. Two helpers pick
 * between tablet and phone screens by inflating a probe layout and checking whether the
 * tablet-only view is present. loginUser is the one chained flow: it stores credentials, then
 * waits for the centre configuration callback before routing by user type and finishing the login
 * screen. showLikesDialog and showTimePicker build dialogs in place.
 */
package app.session

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Base64
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.OrientationHelper
import androidx.recyclerview.widget.RecyclerView
import app.core.ViewIds
import app.home.feed.TimelineAdapter
import app.notifications.decoration.DividerItemDecoration
import app.tree.ExpandableAdapter
import au.com.dortelio.MyApplication
import au.com.dortelio.entity.BaseEntity
import au.com.dortelio.entity.HomePopupEntity
import au.com.dortelio.entity.MediaEntity
import au.com.dortelio.entity.UserEntity
import au.com.dortelio.eu.R
import au.com.dortelio.mvvm.base.BaseActivity
import au.com.dortelio.ui.browser.WebViewActivity
import au.com.dortelio.ui.camera.CameraActivity
import au.com.dortelio.ui.childdetail.ChildDetailActivity
import au.com.dortelio.ui.childdetail.ChildDetailFragment
import au.com.dortelio.ui.hazardlogs.list.HazardLogActivity
import au.com.dortelio.ui.main.MainActivity
import au.com.dortelio.ui.report.listing.ReportListingActivity
import au.com.dortelio.ui.view.CustomClickTextView
import au.com.dortelio.ui.view.LinearLayoutManagerWrapper
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog
import com.wdullaer.materialdatetimepicker.time.Timepoint
import java.io.Serializable
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class NavigationHolder {


    companion object NavigationHelper {

        /**
         * Handles a login response. A null entity, or any result other than "logged_in", only
         * shows the failure dialog. On success, routing waits until the centre configuration has
         * loaded, because the route depends on the user type stored in prefs.
         */
        fun loginUser(act: BaseActivity, entity: UserEntity?, pwd: String) {

            if (entity != null && entity.result == "logged_in") {
                act.hideProgress()

                var password = pwd
                // An empty pwd means the login came from stored credentials, so the password kept
                // in prefs is decoded and used instead.
                if (pwd.isEmpty()) {
                    // the saved password is stored Base64-encoded
                    password = Prefs.getString("pref_password_1", "")
                    // Flag 0 is Base64.DEFAULT, and the decoded bytes are read as UTF-8.
                    password = String(Base64.decode(password.toByteArray(), 0), charset("UTF-8"))
                }

                // The password is set on the entity before saveUserPrefs, so it is stored along
                // with the other user fields.
                entity.password = password

                UiHelper.saveUserPrefs(entity)

                UserRequests.registerPlayerId()

                // Navigation happens only inside onLoaded. If that callback never fires, the login
                // screen stays open with its progress already hidden.
                CentreConfig.fetchCentreConfig(
                    act,
                    false,
                    true,
                    object : CentreConfig.ConfigLoadedListener {

                        override fun onLoaded() {
                            // The route reads the user type from prefs, presumably just written by
                            // saveUserPrefs, while the maintenance check below reads staffType
                            // from the response entity.
                            val staffType = Prefs.getString("pref_user_type", "")

                            // An empty type or "parent" (any case) takes the parent route in the
                            // else branch. Any other value counts as staff.
                            if (staffType.isNotEmpty() && !staffType.equals("parent", true)) {

                                // Maintenance staff skip the task screens and land on the hazard
                                // log list, flagged so that screen knows the user is a certain
                                // staff type.
                                if (entity.staffType.equals("maintenance", true)) {
                                    val intent = Intent(act, HazardLogActivity::class.java)
                                    intent.putExtra("intent_check_list_certain_staff", true)
                                    act.startActivity(intent)
                                } else {
                                    // tablet layouts contain the layout_tablet view
                                    val clazz =
                                        if (LayoutInflater.from(act).inflate(R.layout.layout_tablet, null)
                                                .findViewById<View>(R.id.layout_tablet) != null)
                                            MainActivity::class.java
                                        else
                                            ReportListingActivity::class.java

                                    // Both staff screens get the same flag, which tells them the
                                    // user arrived from login and should pick a task.
                                    val intent = Intent(act, clazz)
                                    intent.putExtra("intent_select_task_from_login", true)
                                    act.startActivity(intent)
                                }

                            } else {
                                // Parents open the main screen at tab 0 with no push origin and an
                                // empty timeline filter.
                                val intent = Intent(act, MainActivity::class.java)
                                intent.putExtra("intent_main_screen", 0)
                                intent.putExtra(
                                    "intent_open_from_push", false
                                )
                                intent.putExtra(
                                    "intent_timeline_filter",
                                    ""
                                )
                                // NEW_TASK with CLEAR_TASK clears the existing task, so Back
                                // cannot return to login. The staff routes do not set these flags.
                                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                                act.startActivity(intent)
                            }

                            // These run after the new screen is started and before this activity
                            // finishes, whichever branch was taken.
                            act.showProgress()
                            act.loadAdsIfEnabled()
                            act.finish()
                        }
                    }
                )
            } else {
                UiHelper.showOkDialog(act, act.getString(R.string.err_login_fails))
            }
        }

        /**
         * On tablets the detail is shown as a fragment inside the current activity. On phones it
         * opens as a separate activity. Both get the same childDetails and fromLeftMenu values.
         */
        fun openChildDetail(act: BaseActivity, childDetails: String?, fromLeftMenu: Boolean) {

            // tablet layouts contain the layout_tablet view
            val rootView = LayoutInflater.from(act).inflate(R.layout.layout_tablet, null)
            val tabletMainLayout = rootView.findViewById<View>(R.id.layout_tablet)

            if (tabletMainLayout != null) {
                val fragment =
                    ChildDetailFragment.newInstance(childDetails ?: "", false, false, fromLeftMenu)
                val fragmentManager = act.supportFragmentManager
                val fragmentTransaction = fragmentManager.beginTransaction()
                // Replacing activity_container and adding to the back stack lets Back restore the
                // previous fragment. The class-name tag allows later lookup by tag.
                fragmentTransaction.replace(
                    R.id.activity_container, fragment, ChildDetailFragment::class.java.name
                )
                fragmentTransaction.addToBackStack(null)
                try {
                    // Any exception from commit, such as one raised when state was already saved,
                    // is caught and ignored, and the method returns normally.
                    fragmentTransaction.commit()
                } catch (e: Exception) {
                }
                return
            }

            val intent = Intent(act, ChildDetailActivity::class.java)
            intent.putExtra("intent_child_details", childDetails)
            intent.putExtra("bundle_child_from_left_menu", fromLeftMenu)
            act.startActivity(intent)
        }

        /**
         * Opens a URL in a Custom Tab styled with the primary colour. A null or empty URL does
         * nothing.
         */
        fun openInCustomTab(act: BaseActivity, url: String?) {
            if (url.isNullOrEmpty()) return

            val loadingUrl: String
            if (url.contains(".pdf")) {
                // PDFs are shown through the Google Docs viewer
                val format = "https://docs.google.com/gview?embedded=true&url=%s"
                val args = arrayOfNulls<Any>(1)
                args[0] = url
                loadingUrl = String.format(format, *args)
            } else
                loadingUrl = url

            // The application's navigator value is passed as the Custom Tabs session.
            val session = (act.application as MyApplication).navigator

            val intent = CustomTabsIntent.Builder(session)
                .enableUrlBarHiding()
                .setToolbarColor(ContextCompat.getColor(act, R.color.colorPrimary))
                .setShowTitle(true)
                .build()
            // These Chromium-specific extras ask the browser to hide its star and download
            // buttons.
            intent.intent.putExtra("org.chromium.chrome.browser.customtabs.EXTRA_DISABLE_STAR_BUTTON", true)
            intent.intent.putExtra("org.chromium.chrome.browser.customtabs.EXTRA_DISABLE_DOWNLOAD_BUTTON", true)

            // Parse and launch errors are caught and dropped, so a failed launch leaves the user
            // on the current screen with no message.
            try {
                intent.intent.data = Uri.parse(loadingUrl)
                act.startActivity(intent.intent, null)
            } catch (e: Exception) {
            }
        }

        /**
         * Builds the custom-program page URL and opens it in the in-app web view. s is both the q
         * parameter and the customProgram extra.
         */
        fun openCustomProgram(
            act: BaseActivity, title: String, s: String?, isUser: Boolean
        ) {
            // For example, isUser false with a stored type of "Educator" gives "staff", while an
            // empty or "PARENT" type gives "parent".
            val type = if (isUser) {
                "user"
            } else {
                val userType = Prefs.getString("pref_user_type", "")
                if (userType.isEmpty() || userType.equals("parent", true)) "parent" else "staff"
            }

            // Values are inserted raw, with no URL encoding. String.format writes a null s as the
            // text "null".
            openWebView(
                act, String.format(
                    "%s?q=%s&cId=%s&type=%s",
                    "https://portal.example/custom/programs/custom.aspx",
                    s,
                    Prefs.getString("pref_centre_id", ""),
                    type
                ), title, s
            )
        }

        /**
         * Builds the expandable sections of the dialog in a fixed order: likes first, then each
         * non-empty tag category of the media entity. Each section is a BaseEntity holding a title
         * and its item list.
         */
        fun showLikesDialog(
            ctx: Context, likesList: List<UserEntity>?, mediaEntity: MediaEntity?
        ) {
            val parentList = mutableListOf<BaseEntity>()

            // Like items keep the user id, name and type. Tag items, built by buildLikesEntity,
            // hold only display text.
            if (likesList != null && likesList.isNotEmpty()) {
                val homeList = likesList.mapTo(ArrayList(), {
                    HomePopupEntity().apply {
                        id = it.userId
                        username = it.username
                        userType = it.userType
                    }
                })
                parentList.add(BaseEntity(ctx.getString(R.string.title_likes), homeList))
            }

            // With no media entity, only the likes section can appear. If both inputs are empty,
            // the dialog opens with an empty list.
            if (mediaEntity != null) {
                val learningOutcomes = mediaEntity.outcomes
                if (!learningOutcomes.isNullOrEmpty()) {
                    parentList.add(
                        buildLikesEntity(
                            learningOutcomes,
                            ctx.getString(R.string.tag_learning),
                            ""
                        )
                    )
                }

                val aboriginalWays = mediaEntity.aboriginalWay
                if (!aboriginalWays.isNullOrEmpty()) {
                    parentList.add(
                        buildLikesEntity(
                            aboriginalWays,
                            ctx.getString(R.string.boomerang_title),
                            ""
                        )
                    )
                }

                val sevenPillars = mediaEntity.sevenPillars
                if (!sevenPillars.isNullOrEmpty()) {
                    parentList.add(
                        buildLikesEntity(
                            sevenPillars,
                            ctx.getString(R.string.pillars_title),
                            ""
                        )
                    )
                }

                val nqs = mediaEntity.nqs
                if (!nqs.isNullOrEmpty()) {
                    parentList.add(
                        buildLikesEntity(
                            nqs,
                            ctx.getString(R.string.upload_nqs),
                            ""
                        )
                    )
                }

                val theorists = mediaEntity.theorists
                if (!theorists.isNullOrEmpty()) {
                    parentList.add(
                        buildLikesEntity(
                            theorists,
                            ctx.getString(R.string.tagging_theorists),
                            ""
                        )
                    )
                }

                val principles = mediaEntity.principles
                if (!principles.isNullOrEmpty()) {
                    parentList.add(
                        buildLikesEntity(
                            principles,
                            ctx.getString(R.string.tagging_principles),
                            ""
                        )
                    )
                }

                val devMilestones = mediaEntity.devMilestones
                if (!devMilestones.isNullOrEmpty()) {
                    parentList.add(
                        buildLikesEntity(
                            devMilestones,
                            ctx.getString(R.string.tagging_milestones),
                            ""
                        )
                    )
                }

                val kOutcome = mediaEntity.kindyOutcomes
                if (!kOutcome.isNullOrEmpty()) {
                    parentList.add(
                        buildLikesEntity(
                            kOutcome,
                            ctx.getString(R.string.qld_kindergarten_outcome),
                            ""
                        )
                    )
                }

                val mTop = mediaEntity.mtopOutcomes
                if (!mTop.isNullOrEmpty()) {
                    parentList.add(
                        buildLikesEntity(
                            mTop,
                            ctx.getString(R.string.mtop_outcomes),
                            ""
                        )
                    )
                }

                val bounce = mediaEntity.koolkidz
                if (!bounce.isNullOrEmpty()) {
                    parentList.add(
                        buildLikesEntity(
                            bounce,
                            ctx.getString(R.string.kbc_title),
                            ""
                        )
                    )
                }

                val customTags = mediaEntity.customTags
                // Custom tags are the only category given a prefix, so "art" shows as "#art".
                if (!customTags.isNullOrEmpty())
                    parentList.add(
                        buildLikesEntity(
                            customTags,
                            ctx.getString(R.string.hash_tagged_with),
                            "#"
                        )
                    )

                // Only program entries whose title is non-null and non-empty are listed. If none
                // remain, the section is left out.
                if (mediaEntity.program != null) {
                    val customProgram = mutableListOf<String>()
                    val program2 = mediaEntity.programList!!
                    program2.forEach {
                        if (it.title != null && it.title != "")
                            customProgram.add(it.title!!)
                    }

                    if (customProgram.isNotEmpty())
                        parentList.add(
                            buildLikesEntity(
                                customProgram,
                                ctx.getString(R.string.curriculum_program),
                                ""
                            )
                        )
                }
            }

            val builder = AlertDialog.Builder(ctx)

            val view = LayoutInflater.from(ctx).inflate(R.layout.dialog_likes, null)

            // The same layout manager is shared with the scrollTo callback below, so expanded rows
            // scroll within this list.
            val layoutManager = LinearLayoutManagerWrapper(ctx, OrientationHelper.VERTICAL, false)
            view.findViewById<RecyclerView>(ViewIds.dialog_likes_recycler_view)?.apply {
                setHasFixedSize(true)
                this.layoutManager = layoutManager
                addItemDecoration(DividerItemDecoration(ctx, R.drawable.divider_line))
            }

            val adapter = TimelineAdapter(ctx, parentList)
            view.findViewById<RecyclerView>(ViewIds.dialog_likes_recycler_view).adapter = adapter
            // The first section, likes when present, starts expanded.
            if (!adapter.parents.isEmpty()) adapter.expandParent(adapter.parents[0])
            adapter.listener = object : ExpandableAdapter.Listener {
                override fun onItemSelected(i: Int) {}

                // Offset 0 places the requested row at the top of the visible list.
                override fun scrollTo(i: Int) {
                    layoutManager.scrollToPositionWithOffset(i, 0)
                }
            }

            builder.setView(view)

            // The dialog must exist before the OK listener is set, because the listener captures
            // it to dismiss it.
            val dialog = builder.create()
            view.findViewById<CustomClickTextView>(ViewIds.dialog_likes_btn_ok)
                .setOnClickListener { dialog.dismiss() }

            dialog.show()
        }

        /**
         * Shows a 12-hour time picker, seeded from the EditText's text, and writes the chosen time
         * back in the same "hh:mm aaa" format.
         */
        fun showTimePicker(ctx: BaseActivity, time: EditText) {
            // Locale.US fixes the AM/PM markers, so text like "09:30 PM" parses the same whatever
            // the device locale is.
            val timeFormat = SimpleDateFormat("hh:mm aaa", Locale.US)
            // The trim drops any leading and trailing character at or below a space, which covers
            // control characters as well as spaces.
            val currentTime = time.text.toString().trim { it <= ' ' }
            val finalTime: String =
                if (currentTime.isNotEmpty()) currentTime else ""

            val myCalendar = Calendar.getInstance()
            if (finalTime.isNotEmpty())
                try {
                    // Parsing sets only the time of day, so the calendar's date moves to the
                    // formatter's default date. Only hour and minute are used later. Unparseable
                    // text is ignored, and the current time is kept.
                    myCalendar.time = timeFormat.parse(finalTime)
                } catch (e: ParseException) {
                }

            // For example, picking 13:45 sets HOUR_OF_DAY 13 and MINUTE 45, and the field shows
            // "01:45 PM".
            val onTimeSetListener = TimePickerDialog.OnTimeSetListener { _, hourOfDay, minute, _ ->
                myCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay)
                myCalendar.set(Calendar.MINUTE, minute)
                time.setText(timeFormat.format(myCalendar.time))
            }
            // The last argument false turns off 24-hour mode, so the picker shows AM/PM.
            val timePickerDialog = TimePickerDialog.newInstance(
                onTimeSetListener, myCalendar
                    .get(Calendar.HOUR_OF_DAY),
                myCalendar.get(Calendar.MINUTE),
                false
            )

            // only quarter-hour times can be picked
            val timepoints = ArrayList<Timepoint>()
            // 24 hours times 4 minutes (0, 15, 30, 45) gives 96 timepoints.
            for (hour in 0 until 24) {
                for (minute in 0 until 60 step 15) {
                    // With step 60 in a range below 60, this loop runs once, so the seconds are
                    // always 0.
                    for (second in 0 until 60 step 60) {
                        timepoints.add(Timepoint(hour, minute, second))
                    }
                }
            }
            timePickerDialog.setSelectableTimes(timepoints.toTypedArray())
            timePickerDialog.setTitle("Select Time")
            // The picker is added to the activity's fragment manager with an empty tag.
            timePickerDialog.show(ctx.supportFragmentManager, "")
        }

        /**
         * Turns a list of strings into one dialog section titled s. Each item's text is the prefix
         * s1 followed by the string, so ["art"] with "#" gives "#art".
         */
        private fun buildLikesEntity(list: List<String>, s: String, s1: String): BaseEntity {
            val homeList = list.mapTo(ArrayList(), {
                HomePopupEntity(s1 + it)
            })
            return BaseEntity(s, homeList)
        }

        /**
         * Opens the camera screen; the flags choose which media types can be picked.
         */
        fun openCamera(
            act: Activity, reqCode: Int,
            mediaList: List<MediaEntity>?,
            canPickVideo: Boolean,
            openMediaActivity: Boolean,
            isFromInjury: Boolean = false,
            canSelectPdf: Boolean = false,
            canSelectMp3: Boolean = false
        ) {
            // Uses startActivityForResult, so the picked media returns to act's onActivityResult
            // under reqCode. The current selection goes in as a Serializable extra and may be
            // null.
            val intent = Intent(act, CameraActivity::class.java)
            intent.putExtra("intent_camera_show_video", canPickVideo)
            intent.putExtra("intent_camera_show_pdf", canSelectPdf)
            intent.putExtra("intent_camera_show_mp3", canSelectMp3)
            intent.putExtra("intent_camera_return_result", openMediaActivity)
            intent.putExtra("intent_is_from_injury", isFromInjury)
            intent.putExtra("intent_camera_media_selected", mediaList as Serializable?)
            act.startActivityForResult(intent, reqCode)
        }

        /**
         * Opens the in-app web view. The URL, title, custom-program value and print flag travel as
         * extras, and printing is off unless asked for.
         */
        fun openWebView(
            act: BaseActivity, returnUrl: String, title: String, customProgram: String?,
            shouldPrintPage: Boolean = false
        ) {
            val intent = Intent(act, WebViewActivity::class.java)
            intent.putExtra("intent_web_url", returnUrl)
            intent.putExtra("intent_web_title", title)
            intent.putExtra("intent_web_custom_program", customProgram)
            intent.putExtra("intent_web_print", shouldPrintPage)
            act.startActivity(intent)
        }
    }
}
