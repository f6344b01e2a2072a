/*
 * Shows the staff task menu: a list of SettingEntity rows that each open a screen, a header with
 * the staff member's name, photo, location status and a ticking worked-time clock, and a popup of
 * account options. Each resume requests the staff location and the unread message board count,
 * passing callbacks built around the view model; showSettings, showUnreadCount and onUserLoaded
 * are the SettingsView overrides that then fill the screen. showSettings installs the adapter that
 * showUnreadCount later patches, so a count that arrives before the list exists is dropped.
 * onRowAction first checks package and preference flags and sends locked features to an upgrade
 * web page, then starts the activity matched by the row's display name. The worked-time Timer is
 * started in onUserLoaded and cancelled in onPause and when the fragment becomes invisible.
 */
package app.staff.listing

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.ListPopupWindow
import app.base.adapter.ViewModelFragment
import app.network.DataService
import app.recycler.RowActionListener
import app.session.CentreConfig
import app.session.LogoutClickListener
import app.session.Prefs
import app.session.UiHelper
import app.session.getCentreId
import app.session.getFullName
import app.session.getUserId
import app.session.getUserToken
import au.com.dortelio.entity.SettingEntity
import au.com.dortelio.entity.UserEntity
import au.com.dortelio.eu.R
import au.com.dortelio.ui.attendancedetail.AttendanceDetailActivity
import au.com.dortelio.ui.board.listboard.ListBoardActivity
import au.com.dortelio.ui.belviren.BelviRenActivity
import au.com.dortelio.ui.bottlesdetail.BottleDetailActivity
import au.com.dortelio.ui.browser.WebViewActivity
import au.com.dortelio.ui.buyswapsell.list.MarketListingActivity
import au.com.dortelio.ui.centercheckin.QuaneRiaActivity
import au.com.dortelio.ui.checklist.ChecklistActivity
import au.com.dortelio.ui.curriculum.CurriculumActivity
import au.com.dortelio.ui.dailyinfodetail.DailyInfoDetailActivity
import au.com.dortelio.ui.dietaryrequirement.DietaryActivity
import au.com.dortelio.ui.documents.list.DocumentActivity
import au.com.dortelio.ui.evacuation.EvacuationActivity
import au.com.dortelio.ui.forms.list.FormListActivity
import au.com.dortelio.ui.hazardlogs.list.HazardLogActivity
import au.com.dortelio.ui.injurylist.IncidentListActivity
import au.com.dortelio.ui.library.listing.LibraryActivity
import au.com.dortelio.ui.main.MainActivity
import au.com.dortelio.ui.messageboard.list.MessageListActivity
import au.com.dortelio.ui.nappydetails.SytalioDetailActivity
import au.com.dortelio.ui.qip.QIPActivity
import au.com.dortelio.ui.reflections.staffreflections.StaffReflectionsActivity
import au.com.dortelio.ui.report.reports.ReportActivity
import au.com.dortelio.ui.responsiveperson.ResponsivePersonFragment
import au.com.dortelio.ui.roster.RosterActivity
import au.com.dortelio.ui.schoolingonline.SchoolingOnlineActivity
import au.com.dortelio.ui.sleepcheckdetails.CalvoTorDetailsActivity
import au.com.dortelio.ui.staffcheckin.StaffCheckInActivity
import au.com.dortelio.ui.staffcommunications.diary.DalveLixActivity
import au.com.dortelio.ui.staffmeetings.list.StaffMeetingActivity
import au.com.dortelio.ui.stafftimesheets.StaffTimeSheetsActivity
import au.com.dortelio.ui.sunscreendetail.SunscreenDetailActivity
import au.com.dortelio.ui.temperaturedetails.TemperatureDetailActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.fragment_report_listing.view.*
import java.util.ArrayList
import java.util.Locale
import java.util.Timer
import java.util.TimerTask

/**
 * Acts as its own RowActionListener, so the SettingsAdapter built in showSettings reports row taps
 * back to onRowAction.
 */
class ReportListingFragment : ViewModelFragment<SettingsView, SettingsPresenter>(),
    SettingsView, RowActionListener {
    /**
     * Epoch milliseconds at which the user's current status began, taken from user.statusDate; the
     * clock subtracts it from the current time on every tick.
     */
    private var statusStartTime: Long = 0
    /**
     * Null while no clock is running; assigned in onUserLoaded and cancelled then nulled in
     * onPause and onVisibilityChanged(false).
     */
    private var workedTimeTimer: Timer? = null
    /**
     * Last status from onUserLoaded; the tick reads it each second to decide whether the
     * worked-time text is shown or hidden.
     */
    private var currentStatus: String? = null
    /**
     * Stays false until setupToolbarButtons copies it from the arguments; openReportListing uses
     * it to choose between restarting MainActivity and finishing the host.
     */
    private var selectTaskFromLogin = false

    /**
     * False until showSettings runs; onResume passes its negation to SettingsCallback, and opening
     * centre check-in resets it to false.
     */
    private var isListDisplayed = false

    /**
     * Assigned only in the staff branch of onViewReady; ReportClickListener index 1 reads it, and
     * that listener is attached after the assignment, so the popup always exists before the more
     * button can be tapped.
     */
    lateinit var mOptionPopup: ListPopupWindow

    companion object {
        const val DEFAULT_POSITION = 0

        @JvmStatic
        fun newInstance(selectTaskFromLogin: Boolean): ReportListingFragment {
            val fragment = ReportListingFragment()

            val bundle = Bundle()
            bundle.putBoolean("intent_select_task_from_login", selectTaskFromLogin)
            fragment.arguments = bundle

            return fragment
        }

    }

    override fun onPause() {
        // Cancelling here stops the tick from posting view updates while the fragment is paused;
        // nulling lets a later cancel call be a no-op.
        super.onPause()
        workedTimeTimer?.cancel()
        workedTimeTimer = null
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so location data and the list refresh after returning from any
        // screen launched from this menu.
        DataService().dataApi.getStaffLocation(
            getCentreId(),
            getUserId(),
            getUserToken()
        )
            .enqueue(SettingsCallback(viewModel, !isListDisplayed, requireBaseActivity()))

        // Work runs on the IO scheduler and results are observed on the main thread, so the
        // callbacks can touch views.
        DataService().rxDataApi.getUnreadMessageBoard(
            getCentreId(),
            getUserId(),
            getUserToken()
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                UnreadMessageCallback<Any>(viewModel),
                ErrorCallback<Any>(viewModel)
            )

        // The cast is nullable and the call is safe-called, so nothing happens when no fragment
        // sits in fl_responsive_person.
        val fragment =
            childFragmentManager.findFragmentById(R.id.fl_responsive_person) as ResponsivePersonFragment?
        fragment?.fetchUvInfo()
    }

    /**
     * Replaces the adapter wholesale on each call, passing settings through even when null;
     * marking the list displayed changes what the next onResume hands to SettingsCallback.
     */
    override fun showSettings(settings: List<SettingEntity>?) {
        isListDisplayed = true
        rootView.report_listing_recycler_view.adapter =
            SettingsAdapter(requireBaseActivity(), settings, this@ReportListingFragment)
    }

    /**
     * Only positive counts update the list, so a zero count leaves any existing badge unchanged.
     * The row is found by comparing its name to the localized message board string; only the first
     * match changes. Example: count 3 with the board at index 4 sets unreadMessage to 3 and calls
     * notifyItemChanged(4), redrawing just that row.
     */
    override fun showUnreadCount(count: Int) {
        if (count > 0) {
            val adapter = rootView.report_listing_recycler_view.adapter as SettingsAdapter?

            if (adapter != null && adapter.items != null && adapter.items?.isNotEmpty() == true) {
                for ((i, item) in (adapter.items as List<SettingEntity>).withIndex()) {
                    if (item.name == getString(R.string.staff_message_board)) {
                        item.unreadMessage = count
                        adapter.notifyItemChanged(i)
                        break
                    }
                }
            }
        }
    }

    /**
     * Routing compares entity.name to localized strings, so a row name that differs from its
     * string resource matches no branch. The first when only gates: an empty if branch means
     * allowed and falls through to the second when, which navigates. Name branches come before the
     * view.id branches, so a tap on image 2 or 3 of a named row such as time sheets still opens
     * that row's screen.
     */
    override fun onRowAction(item: Any, view: View, position: Int) {
        val entity = item as SettingEntity
        // Features that are not enabled for the centre open the premium upgrade page instead
        when {
            // Allowed on the premium or premium-plus package or when the feature preference is
            // set; otherwise the upgrade page opens and the return skips navigation.
            entity.name == getString(R.string.staff_time_sheets) -> {
                if (CentreConfig.isPremiumPackage() || CentreConfig.isPremiumPlusPackage() ||
                    Prefs.getBoolean("PREF_CONFIG_FEATURE_STAFF_TIME_SHEETS")
                ) {
                } else {
                    showUpgradeToPremium()
                    return
                }
            }
            // Message board and communication diary share one preference flag and have no package
            // override.
            entity.name == getString(R.string.staff_message_board) || entity.name == getString(R.string.staff_communication_diary) -> {
                if (Prefs.getBoolean("PREF_CONFIG_FEATURE_STAFF_DIARY")) {
                } else {
                    showUpgradeToPremium()
                    return
                }
            }
            // Roster, meeting minutes, injury reports and hazard rows are gated only by their own
            // preference flag, with no package override.
            entity.name == getString(R.string.view_centre_roster) -> {
                if (Prefs.getBoolean("PREF_CONFIG_FEATURE_ROSTERING")) {
                } else {
                    showUpgradeToPremium()
                    return
                }
            }
            entity.name == getString(R.string.staff_meeting_minutes) -> {
                if (Prefs.getBoolean("PREF_CONFIG_FEATURE_MEETING")) {
                } else {
                    showUpgradeToPremium()
                    return
                }
            }
            entity.name == getString(R.string.injury_reports) -> {
                if (Prefs.getBoolean("PREF_CONFIG_OWNA_INCIDEN_REPORT")) {
                } else {
                    showUpgradeToPremium()
                    return
                }
            }
            entity.name == getString(R.string.hazard_maintain) -> {
                if (Prefs.getBoolean("PREF_CONFIG_FEATURE_HAZARD")) {
                } else {
                    showUpgradeToPremium()
                    return
                }
            }
            // Staff documents and the board below follow the same rule as time sheets: either
            // premium package or the feature preference unlocks them.
            entity.name == getString(R.string.staff_document) -> {
                if (CentreConfig.isPremiumPackage() || CentreConfig.isPremiumPlusPackage() ||
                    Prefs.getBoolean("PREF_CONFIG_FEATURE_STAFF_DOCUMENT")
                ) {
                } else {
                    showUpgradeToPremium()
                    return
                }
            }
            entity.name == getString(R.string.trello_board) -> {
                if (CentreConfig.isPremiumPackage() || CentreConfig.isPremiumPlusPackage() ||
                    Prefs.getBoolean("PREF_CONFIG_FEATURE_BOARD")
                ) {
                } else {
                    showUpgradeToPremium()
                    return
                }
            }
        }

        when {
            // Rows reaching this when are either ungated or passed the checks above.
            entity.name == getString(R.string.staff_time_sheets) -> {
                requireBaseActivity().startActivity(
                    Intent(
                        requireBaseActivity(),
                        StaffTimeSheetsActivity::class.java
                    )
                )
            }
            entity.name == getString(R.string.staff_message_board) -> {
                // Opened from this menu, so the program detail is empty and the push flag is
                // false.
                val intent = Intent(
                    requireBaseActivity(),
                    MessageListActivity::class.java
                )
                intent.putExtra("intent_program_detail", "")
                intent.putExtra("intent_open_from_push", false)
                requireBaseActivity().startActivity(intent)
            }
            entity.name == getString(R.string.staff_communication_diary) -> {
                requireBaseActivity().startActivity(
                    Intent(
                        requireBaseActivity(),
                        DalveLixActivity::class.java
                    )
                )
            }
            entity.name == getString(R.string.staff_check_in) -> {
                startActivity(
                    Intent(
                        requireBaseActivity(),
                        StaffCheckInActivity::class.java
                    )
                )
            }
            entity.name == getString(R.string.centre_check_in) -> {
                // Resetting the flag makes the next onResume pass true to SettingsCallback again,
                // the same value as on the first load.
                isListDisplayed = false
                startActivity(
                    Intent(
                        requireBaseActivity(),
                        QuaneRiaActivity::class.java
                    )
                )
            }
            entity.name == getString(R.string.check_list) -> {
                val intent = Intent(
                    requireBaseActivity(),
                    ChecklistActivity::class.java
                )
                // False here because this entry is the general checklist for the centre.
                intent.putExtra("intent_check_list_certain_staff", false)
                requireBaseActivity().startActivity(intent)
            }
            entity.name == getString(R.string.view_centre_qip) -> {
                requireBaseActivity().startActivity(
                    Intent(
                        requireBaseActivity(),
                        QIPActivity::class.java
                    )
                )
            }
            entity.name == getString(R.string.staff_reflections) -> {
                requireBaseActivity().startActivity(
                    Intent(
                        requireBaseActivity(),
                        StaffReflectionsActivity::class.java
                    )
                )
            }
            entity.name == getString(R.string.view_centre_roster) -> {
                val intent = Intent(
                    requireBaseActivity(),
                    RosterActivity::class.java
                )
                // An empty event detail opens the roster without a preselected event.
                intent.putExtra("intent_event_details", "")
                requireBaseActivity().startActivity(intent)
            }
            entity.name == getString(R.string.curriculum_program) -> {
                val intent = Intent(
                    requireBaseActivity(),
                    CurriculumActivity::class.java
                )
                // Opened with checks shown and outside public mode.
                intent.putExtra("intent_program_show_check", true)
                intent.putExtra("intent_program_from_public_mode", false)
                requireBaseActivity().startActivity(intent)
            }
            entity.name == getString(R.string.title_allergies) -> {
                startActivity(
                    Intent(
                        requireBaseActivity(),
                        DietaryActivity::class.java
                    )
                )
            }
            entity.name == getString(R.string.staff_document) -> {
                val intent = Intent(
                    requireBaseActivity(),
                    DocumentActivity::class.java
                )
                intent.putExtra("intent_document_staff", 2)
                startActivity(intent)
            }
            entity.name == getString(R.string.evacuation_checklist) -> {
                startActivity(
                    Intent(
                        requireBaseActivity(),
                        EvacuationActivity::class.java
                    )
                )
            }
            entity.name == getString(R.string.forms) -> {
                startActivity(
                    Intent(
                        requireBaseActivity(),
                        FormListActivity::class.java
                    )
                )
            }
            entity.name == getString(R.string.injury_reports) -> {
                startActivity(
                    Intent(
                        requireBaseActivity(),
                        IncidentListActivity::class.java
                    )
                )
            }
            entity.name == getString(R.string.hazard_maintain) -> {
                startActivity(
                    Intent(
                        requireBaseActivity(),
                        HazardLogActivity::class.java
                    )
                )
            }
            entity.name == getString(R.string.staff_meeting_minutes) -> {
                startActivity(
                    Intent(
                        requireBaseActivity(),
                        StaffMeetingActivity::class.java
                    )
                )
            }
            entity.name == getString(R.string.swap_shop) -> {
                startActivity(
                    Intent(
                        requireBaseActivity(),
                        MarketListingActivity::class.java
                    )
                )
            }
            entity.name == getString(R.string.schooling_online) -> {
                startActivity(
                    Intent(
                        requireBaseActivity(),
                        SchoolingOnlineActivity::class.java
                    )
                )
            }
            entity.name == getString(R.string.trello_board) -> {
                startActivity(
                    Intent(
                        requireBaseActivity(),
                        ListBoardActivity::class.java
                    )
                )
            }
            entity.name == getString(R.string.book_library) -> {
                startActivity(
                    Intent(
                        requireBaseActivity(),
                        LibraryActivity::class.java
                    )
                )
            }
            // Reached only when no name branch matched; the tapped child view picks the detail
            // screen. Any row name not listed in the inner when falls to SunscreenDetailActivity;
            // for example, a daily info row tapped on image 2 opens DailyInfoDetailActivity.
            view.id == R.id.item_listing_imv_2 -> {
                startActivity(
                    when (entity.name) {
                        getString(R.string.sytalio_changes) -> Intent(
                            requireBaseActivity(),
                            SytalioDetailActivity::class.java
                        )
                        getString(R.string.sleep_check) -> Intent(
                            requireBaseActivity(),
                            CalvoTorDetailsActivity::class.java
                        )
                        getString(R.string.title_bottle) -> Intent(
                            requireBaseActivity(),
                            BottleDetailActivity::class.java
                        )
                        getString(R.string.daily_info) -> Intent(
                            requireBaseActivity(),
                            DailyInfoDetailActivity::class.java
                        )
                        getString(R.string.title_attendance) -> Intent(
                            requireBaseActivity(),
                            AttendanceDetailActivity::class.java
                        )
                        getString(R.string.temperature_checks) -> Intent(
                            requireBaseActivity(),
                            TemperatureDetailActivity::class.java
                        )
                        else -> Intent(requireBaseActivity(), SunscreenDetailActivity::class.java)
                    }
                )
            }
            // Image 3 opens BelviRenActivity whatever the row's name.
            view.id == R.id.item_listing_imv_3 -> {
                startActivity(
                    Intent(requireBaseActivity(), BelviRenActivity::class.java)
                )
            }
            else -> {
                // Every other tap opens ReportActivity, passing the row's localized display name
                // as the page key.
                val intent = Intent(
                    requireBaseActivity(),
                    ReportActivity::class.java
                )
                intent.putExtra("intent_report_page", entity.name)
                startActivity(intent)
            }
        }
    }

    /**
     * Opens the fixed upgrade page in WebViewActivity with a localized title, no custom program
     * and printing off.
     */
    private fun showUpgradeToPremium() {
        val title: String = requireBaseActivity().getString(R.string.upgrade_to_premium)
        val intent = Intent(
            requireBaseActivity(),
            WebViewActivity::class.java
        )
        intent.putExtra(
            "intent_web_url",
            "https://www.provider.example/app/premium-upgrade.html"
        )
        intent.putExtra("intent_web_title", title)
        // The cast makes Kotlin pick the String overload of putExtra, so the extra is stored as a
        // null String.
        intent.putExtra("intent_web_custom_program", null as String?)
        intent.putExtra("intent_web_print", false)
        requireBaseActivity().startActivity(intent)
    }

    override fun getLayoutId(): Int {
        // Sets the title as a side effect of supplying the layout id.
        title = "Tasks"
        return R.layout.fragment_report_listing
    }

    override fun onViewReady() {
        bindView(this)
        // Parent users are sent to MainActivity in a fresh cleared task and this host is finished;
        // none of the list, popup or child fragment setup below runs for them.
        if (UiHelper.isParentUser()) {
            val intent = Intent(requireBaseActivity(), MainActivity::class.java)
            intent.putExtra("intent_main_screen", 0)
            intent.putExtra("intent_open_from_push", false)
            intent.putExtra("intent_timeline_filter", "")
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            requireBaseActivity().startActivity(intent)
            requireBaseActivity().finish()
        } else {
            hideProgress()
            // Navigation is enabled only when the host is MainActivity; other hosts are left
            // unchanged.
            if (requireBaseActivity() is MainActivity) {
                (requireBaseActivity() as MainActivity).navigationEnabled = true
            }

            UiHelper.setupRecyclerView(
                requireBaseActivity(),
                rootView.report_listing_recycler_view,
                true,
                true,
                R.drawable.divider_line
            )
            // With nested scrolling off, the list does not pass nested scroll events to a
            // scrolling parent.
            rootView.report_listing_recycler_view.isNestedScrollingEnabled = false

            // Clears the stored room id; onUserLoaded writes user.roomId back once a user arrives.
            Prefs.putString("pref_room_id", "")

            val displayMetrics =
                DisplayMetrics()
            requireBaseActivity().windowManager.defaultDisplay.getMetrics(
                displayMetrics
            )
            // Screen width in pixels, used only to place the options popup horizontally.
            val width = displayMetrics.widthPixels

            // Popup entries; the first constructor argument is a drawable id, 0 on every entry
            // except early years news.
            val settings = ArrayList<SettingEntity>()
            settings.add(SettingEntity(0, R.string.my_document, getString(R.string.my_document)))
            settings.add(SettingEntity(0, R.string.my_stats, getString(R.string.my_stats)))
            settings.add(SettingEntity(0, R.string.administrator_portal, getString(R.string.administrator_portal)))
            settings.add(SettingEntity(R.drawable.ic_message_new, R.string.early_years_news, getString(R.string.early_years_news)))
            settings.add(SettingEntity(0, R.string.my_employee_details, getString(R.string.my_employee_details)))

            mOptionPopup = ListPopupWindow(requireBaseActivity())
            mOptionPopup.setAdapter(OptionAdapter(requireBaseActivity(), settings))
            // A modal popup receives all touch and key input while it is open.
            mOptionPopup.isModal = true
            val v = LayoutInflater.from(requireBaseActivity())
                .inflate(R.layout.layout_tablet, null) as View
            // Treats the device as a tablet when the inflated layout_tablet contains a view with
            // that id. Example: on a 1080-pixel-wide screen the offset is 378 on a tablet and 702
            // otherwise.
            val rightOffset: Int = if (v.findViewById<View>(R.id.layout_tablet) != null) {
                (width * 0.35).toInt()
            } else {
                (width * 0.65).toInt()
            }

            mOptionPopup.horizontalOffset = rightOffset
            // The listener receives the same list the adapter shows, so popup positions line up
            // with these entries.
            mOptionPopup.setOnItemClickListener(MenuItemClickListener(this, settings))


            // Added with an empty tag; onResume finds it by container id, not by tag.
            val responsivePersonFragment = ResponsivePersonFragment()
            val responsivePersonFragmentArgs = Bundle()
            responsivePersonFragmentArgs.putBoolean(
                "IS_NEW_UI",
                true
            )
            responsivePersonFragmentArgs.putBoolean("BUNDLE_IS_TIMELINE", false)
            responsivePersonFragment.arguments = responsivePersonFragmentArgs

            childFragmentManager.beginTransaction()
                .add(
                    R.id.fl_responsive_person,
                    responsivePersonFragment,
                    ""
                ).commit()


            // Index 0 is the log-out button and 1 the more button; ReportClickListener dispatches
            // on this number.
            rootView.report_list_btn_log_out.setOnClickListener(ReportClickListener(0, this))
            rootView.report_listing_imv_more.setOnClickListener(ReportClickListener(1, this))
        }
    }

    /**
     * Holds the owning fragment so the click can reach its activity and popup; any index other
     * than 0 or 1 throws when clicked.
     */
    class ReportClickListener(private val index: Int, private val owner: ReportListingFragment) : View.OnClickListener {
        override fun onClick(v: View) {
            when (index) {
                0 -> {
                    val activity: Activity = owner.requireBaseActivity()
                    // LogoutClickListener is handed to the confirmation dialog along with OK and
                    // cancel labels; what it does is not defined in this class.
                    UiHelper.showDialog(
                        activity,
                        activity.getString(R.string.log_out),
                        activity.getString(R.string.are_you_sure_log_out),
                        activity.getString(R.string.ok),
                        activity.getString(R.string.cancel),
                        LogoutClickListener(activity),
                        null,
                        true
                    )
                }
                // Toggles the popup: a second tap dismisses it, otherwise it is anchored to the
                // tapped view each time, with horizontalOffset from onViewReady applied.
                1 -> with(owner.mOptionPopup) {
                    if (isShowing) {
                        dismiss()
                    } else {
                        anchorView = v
                        show()
                    }
                }
                else -> throw NullPointerException()
            }
        }
    }


    override fun openReportListing() {
        // When opened after login, MainActivity starts in a new task with the old one cleared;
        // otherwise finishing the host returns to the previous screen.
        if (selectTaskFromLogin) {
            requireBaseActivity().startActivity(
                Intent(
                    requireBaseActivity(),
                    MainActivity::class.java
                ).apply {
                    putExtra("intent_main_screen", 0)
                    putExtra("intent_open_from_push", false)
                    putExtra("intent_timeline_filter", "")
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                }
            )
        } else requireBaseActivity().finish()
    }

    override fun setupToolbarButtons() {
        super.setupToolbarButtons()

        // requireArguments throws IllegalStateException when the fragment has no arguments;
        // newInstance always supplies a bundle.
        selectTaskFromLogin = requireArguments().getBoolean(
            "intent_select_task_from_login",
            false
        )

        rootView.toolbar_txt_title.setText(R.string.select_task)
        rootView.toolbar_btn_left.setImageResource(R.drawable.ic_action_menu)

        val v = LayoutInflater.from(requireBaseActivity())
            .inflate(R.layout.layout_tablet, null) as View
        val isTablet = v.findViewById<View>(R.id.layout_tablet)

        // Uses the same layout_tablet check as onViewReady; INVISIBLE hides the right button but
        // keeps its layout space.
        if (isTablet != null) {
            rootView.toolbar_btn_right.visibility = View.INVISIBLE
        } else {
            rootView.toolbar_btn_right.setImageResource(R.drawable.ic_action_close)
        }
    }

    /**
     * A null user keeps the not-signed-in text and starts no clock. A status outside the three
     * handled values keeps the default text, and a non-null user must have a non-null statusDate
     * or the !! throws.
     */
    override fun onUserLoaded(user: UserEntity?) {
        var roomName = "Currently not signed in anywhere"
        if (user != null) {
            Prefs.putString("pref_room_id", user.roomId)

            when (user.status) {
                "centre checkin" -> roomName = "Currently in the Centre"
                "signin" -> roomName = "Currently in ${user.roomName}"
                "centre checkout" -> roomName = "Signed out of the Centre"
            }
            statusStartTime = user.statusDate!!.date
            currentStatus = user.status


            // Timer tasks run on a background thread, so each tick posts to the main looper before
            // touching views.
            val handler = Handler(Looper.getMainLooper())

            // A non-daemon timer thread that runs until cancelled.
            workedTimeTimer = Timer(false)
            val timerTask = object : TimerTask() {
                override fun run() {
                    try {
                        handler.post(object : Runnable {
                            override fun run() {
                                // Reads currentStatus on every tick, so the clock shows only while
                                // checked in or signed in and is hidden otherwise.
                                if (currentStatus == "centre checkin"
                                    || currentStatus == "signin"
                                ) {
                                    rootView.report_listing_tv_worked_time?.visibility = View.VISIBLE
                                    val currentWorkedTime =
                                        System.currentTimeMillis() - statusStartTime

                                    // Millisecond sizes of a second, minute and hour. Example:
                                    // 3,725,000 ms gives hours 1, minutes 125,000/60,000 = 2,
                                    // seconds 5,000/1000 = 5, shown as 01:02:05; hours are not
                                    // capped at 24.
                                    val diffSeconds = 1000L
                                    val diffMinutes = diffSeconds * 60L
                                    val diffHours = diffMinutes * 60L
                                    val hours = currentWorkedTime / diffHours
                                    val minutes = currentWorkedTime % diffHours / diffMinutes
                                    val seconds = currentWorkedTime % diffHours % diffMinutes / 1000L

                                    // Locale.US keeps the digits ASCII whatever the device locale.
                                    val workedTime = String.format(
                                        Locale.US,
                                        "%02d:%02d:%02d",
                                        hours,
                                        minutes,
                                        seconds
                                    )

                                    rootView.report_listing_tv_worked_time?.text = workedTime

                                } else {
                                    rootView.report_listing_tv_worked_time?.visibility = View.GONE
                                }
                            }
                        })
                    } catch (e: OutOfMemoryError) {
                    }
                }
            }
            // The first tick runs at once and then every 1000 ms; fixed-rate scheduling catches up
            // after late runs.
            workedTimeTimer?.scheduleAtFixedRate(timerTask, 0, 1000)
        }
        // The name comes from the stored session rather than the user entity, so it is set even
        // when user is null.
        rootView.report_listing_tv_staff.text = getFullName()

        rootView.report_listing_tv_room.text = roomName
        UiHelper.loadUserImage(
            requireBaseActivity(),
            rootView.report_listing_imv_profile,
            getUserId(),
            "staff",
            false
        )
    }

    /**
     * Hiding stops the clock; becoming visible does not restart it, since only onUserLoaded
     * creates a timer.
     */
    override fun onVisibilityChanged(visible: Boolean) {
        super.onVisibilityChanged(visible)
        if (!visible) {
            workedTimeTimer?.cancel()
            workedTimeTimer = null
        }
    }

    override fun onBackClicked() {
        // Back is handed to the host activity's onAfterSetup.
        requireBaseActivity().onAfterSetup()
    }


    override fun getViewModelClass() = SettingsPresenter::class.java
}
