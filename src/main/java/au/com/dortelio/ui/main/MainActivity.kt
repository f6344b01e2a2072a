/*
 * Hosts the signed-in main screen, with a bottom tab bar that swaps fragments in
 * activity_container, a center button that opens an arc of action buttons, and a side menu that is
 * a drawer on phones and a panel on tablets. initViews first checks for a stored user type;
 * without one it clears local data and sends the user to AuthActivity. Otherwise it wires the tab
 * and popup listeners, may show an update prompt, picks the first fragment from launch extras and
 * requests notifications. navigationEnabled gates tab clicks, and the tab highlight is re-derived
 * from the shown fragment on back stack changes and in onResume. The unread badge is fed by a
 * local broadcast that is only received between onStart and onStop.
 */
package au.com.dortelio.ui.main

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.drawerlayout.widget.DrawerLayout
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.base.adapter.BaseFragment
import app.base.adapter.ViewModelFragment
import app.calendar.CalendarFragment
import app.home.feed.HomeFragment
import app.mainmenu.AppUrlDialogListener
import app.mainmenu.MainMenuClickListener
import app.mainmenu.OverLimitPresenter
import app.mainmenu.OverLimitView
import app.mainmenu.PromptTimeDialogListener
import app.network.DataService
import app.notifications.NotificationFragment
import app.notifications.ui.NotificationsFragment
import app.session.CentreConfig
import app.session.ClearDatabaseTask
import app.session.Prefs
import app.session.UiHelper
import app.session.UnreadNotificationCallback
import app.session.getCentreId
import app.session.getUserId
import app.session.getUserToken
import app.session.getUserType
import app.setting.SettingFragment
import app.staff.listing.ReportListingFragment
import au.com.dortelio.eu.R
import au.com.dortelio.mvvm.base.BaseViewModelActivity
import au.com.dortelio.ui.AuthActivity
import au.com.dortelio.ui.childdetail.ChildDetailFragment
import au.com.dortelio.ui.menu.MenuFragment
import au.com.dortelio.ui.upload.UploadActivity
import au.com.dortelio.ui.view.searchview.SearchView
import com.google.android.gms.ads.RequestConfiguration
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.util.Date
import kotlinx.android.synthetic.main.activity_main.*
import kotlinx.android.synthetic.main.layout_main_popup_button.view.*

class MainActivity : BaseViewModelActivity<OverLimitView, OverLimitPresenter>(),
    OverLimitView,
    DrawerLayout.DrawerListener {
    // Tab clicks are ignored while this is false, and it starts false. The tab listener sets it
    // false before each replace, so further taps do nothing until it is set true again.
    var navigationEnabled = false
    // The tab icon currently tinted with the primary color, kept so selectBottomButton can tint it
    // back to black when another tab is chosen.
    private var selectedTabIcon: ImageView? = null
    // Side menu container, set only when UiHelper.isTablet is true; onAfterSetup does nothing on
    // the tablet layout while it is null.
    private var menuView: View? = null
    // Timeline filter and title are passed to every HomeFragment this activity creates. They are
    // read from the launch intent only on first creation, so after recreation they stay null.
    private var timelineFilter: String? = null
    private var timelineTitle: String? = null
    // Shows a nonzero unread count from the extra as the badge text and hides the badge for 0;
    // getInt falls back to 0 when the extra is absent.
    private val unreadNotificationReceiver = object : BroadcastReceiver() {
        override fun onReceive(
            context: Context?,
            intent: Intent?
        ) {
            val _unreadNotification = intent?.extras?.getInt("intent_unread_notification", 0)
            if (_unreadNotification != 0) {
                main_bottom_tv_unread_notification.apply {
                    text = _unreadNotification.toString()
                    visibility = View.VISIBLE
                }
            } else main_bottom_tv_unread_notification.visibility =
                View.GONE
        }
    }

    private val bottomNavClickListener = View.OnClickListener { view ->
        if (!navigationEnabled) return@OnClickListener
        // Reselecting a tab calls onReselected on the shown fragment and stops, either on a phone
        // layout or when one of the tab root fragments is shown. On the tablet layout with another
        // fragment shown, for example ChildDetailFragment, it falls through and replaces it with
        // the tab's root.
        if (view.isSelected) {
            val currentFragment = supportFragmentManager.findFragmentById(R.id.activity_container)
                    as ViewModelFragment<*, *>? ?: return@OnClickListener
            // Only the tablet variant of layout_tablet contains R.id.layout_tablet
            if (LayoutInflater.from(this@MainActivity).inflate(R.layout.layout_tablet, null)
                    .findViewById<View>(R.id.layout_tablet) == null ||
                currentFragment is HomeFragment ||
                currentFragment is CalendarFragment ||
                currentFragment is NotificationFragment ||
                currentFragment is NotificationsFragment ||
                currentFragment is SettingFragment
            ) {
                currentFragment.onReselected()
                return@OnClickListener
            }
        }
        // The highlight moves before the class check, so tapping Home while Home is shown still
        // re-tints the Home icon.
        selectBottomButton(view.id)
        val currentFragment = supportFragmentManager.findFragmentById(R.id.activity_container)
                as BaseFragment? ?: return@OnClickListener
        // Any id not listed, including the Home tab, builds a HomeFragment with the stored filter
        // and title.
        val newFragment =
            when (view.id) {
                R.id.main_bottom_btn_setting -> SettingFragment()
                R.id.main_bottom_btn_clock -> NotificationFragment()
                R.id.main_bottom_btn_calendar -> CalendarFragment()
                else -> HomeFragment.newInstance(timelineFilter, timelineTitle)
            }
        // No replace happens when the new fragment has the same class as the shown one.
        if (currentFragment.javaClass == newFragment.javaClass) return@OnClickListener
        navigationEnabled = false
        // Passes true here, while the first fragments in initViews are placed with false.
        replaceFragment(newFragment, true)
    }

    override fun getLayoutResId(): Int = R.layout.activity_main

    override fun getViewModelClass(): Class<OverLimitPresenter> =
        OverLimitPresenter::class.java

    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)
        attachView(this)
        getUserType()
        // An empty user type is treated as a missing session. The database is cleared on the io
        // scheduler, the user prefs and centre config are set to null, AuthActivity starts and
        // this activity finishes. The return skips all listener wiring below.
        if (getUserType() == "") {
            showMessageRes(R.string.msg_config_load_fails)
            val clearDB = Observable.fromCallable(ClearDatabaseTask<Any>(this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe()
            CompositeDisposable().add(clearDB)
            UiHelper.saveUserPrefs(null)
            startActivity(Intent(this, AuthActivity::class.java))
            CentreConfig.saveCentreConfig(null)
            finish()
            return
        }
        // Ads request configuration with the test device list
        val testDeviceIds = listOf("YOUR_TEST_DEVICE_ID")
        RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build()
        selectBottomButton(R.id.main_bottom_btn_home)
        drawer_layout.addDrawerListener(this)
        main_bottom_btn_home.setOnClickListener(bottomNavClickListener)
        main_bottom_btn_calendar.setOnClickListener(bottomNavClickListener)
        main_bottom_btn_calendar.setOnClickListener(bottomNavClickListener)
        main_bottom_btn_clock.setOnClickListener(bottomNavClickListener)
        main_bottom_btn_setting.setOnClickListener(bottomNavClickListener)
        // Both center controls toggle the popup; the int only selects a branch in
        // PopupToggleListener, and both values lead to the same toggle.
        main_bottom_btn_center.setOnClickListener(PopupToggleListener(NO_INDEX, this))
        main_btn_center.setOnClickListener(PopupToggleListener(1, this))
        // Falls back to 0 when the package lookup fails, and appNew falls back to 0 when
        // Prefs.appNew is not numeric, so either failure blocks the prompt.
        var currentVersion = 0
        try {
            currentVersion =
                packageManager.getPackageInfo(packageName, 0).versionCode
        } catch (e: PackageManager.NameNotFoundException) {
        }
        var appNew = 0
        try {
            appNew = Prefs.appNew.toInt()
        } catch (e: Exception) {
        }
        // Example: a stored version of 120 and an installed versionCode of 118 moves on to the
        // delay check.
        if (appNew > currentVersion) {
            val startTime = Prefs.updatePromptDelayTime
            // Whole hours since updatePromptDelayTime, truncated by integer division, so 47.9
            // hours gives 47 and no prompt, while 48 or more shows it. A start time of 0 gives a
            // very large count and the prompt shows.
            if (((Date().time - startTime) / (1000 * 60 * 60)).toInt() >= 48) {
                UiHelper.showDialog(
                    this,
                    getString(R.string.app_name),
                    getString(R.string.msg_update_prompt),
                    getString(R.string.ok),
                    getString(R.string.cancel),
                    AppUrlDialogListener(this),
                    PromptTimeDialogListener.INSTANCE,
                    dismissOnClick = true
                )
            }
        }
        // Runs only on first creation. On recreation the fragment manager restores the shown
        // fragments and the tablet menu, so nothing here is repeated.
        if (savedInstanceState == null) {
            timelineFilter = intent.getStringExtra("intent_timeline_filter")
            // The login task-selection path opens ReportListingFragment, and the Home icon stays
            // highlighted from the call above.
            if (intent.getBooleanExtra("intent_select_task_from_login", false)) {
                replaceFragment(ReportListingFragment.newInstance(true), false)
            } else {
                // Example: an extra of 2 opens Calendar and 1 opens Settings. Any other value,
                // including an absent extra, opens child details when that string is non-empty and
                // otherwise the timeline.
                when (intent.getIntExtra("intent_main_screen", 0)) {
                    2 -> {
                        replaceFragment(CalendarFragment(), false)
                        selectBottomButton(R.id.main_bottom_btn_calendar)
                    }
                    1 -> {
                        replaceFragment(SettingFragment(), false)
                        selectBottomButton(R.id.main_bottom_btn_setting)
                    }
                    else -> {
                        val childDetails = intent.getStringExtra("intent_child_details")
                        if (childDetails != null && childDetails.isNotEmpty()) {
                            replaceFragment(
                                ChildDetailFragment.newInstance(childDetails, true, false, false),
                                false
                            )
                        } else {
                            timelineTitle = intent.getStringExtra("intent_timeline_title")
                            replaceFragment(HomeFragment.newInstance(timelineFilter, timelineTitle), false)
                        }
                    }
                }
            }

            // Asks for the first page of notifications, with a limit of 50 and an offset of 0,
            // using the stored centre, user and token; UnreadNotificationCallback receives the
            // reply.
            DataService().dataApi.getNotification(getCentreId(), app.session.getUserId(), getUserToken(), 50, 0)
                .enqueue(UnreadNotificationCallback(this))
            // The menu fragment is added to main_fm_menu only on tablets and only here. On
            // recreation the restored copy is reused and menuView is looked up again below.
            if (UiHelper.isTablet(this)) {
                menuView = findViewById<View>(R.id.main_fm_menu)
                supportFragmentManager.beginTransaction()
                    .add(R.id.main_fm_menu, MenuFragment(), "")
                    .commit()
            }
            if (Prefs.isLogo) {
                main_ll_center.visibility = View.VISIBLE
                val imageUrl = Prefs.logo
                // An empty logo URL is replaced with "-" before it reaches loadImage.
                UiHelper.loadImage(
                    this,
                    main_btn_center,
                    if (imageUrl.isEmpty()) "-" else imageUrl,
                    null
                )
            } else {
                main_ll_center.visibility = View.GONE
            }
        }
        if (UiHelper.isTablet(this)) menuView = findViewById<View>(R.id.main_fm_menu)
        // Keeps the highlighted tab in line with the fragment that a back stack pop reveals.
        supportFragmentManager.addOnBackStackChangedListener {
            syncBottomSelection()
        }
    }

    // Returns without change when the container is empty or holds a fragment that maps to no tab,
    // such as ChildDetailFragment or ReportListingFragment, so the previous highlight remains.
    private fun syncBottomSelection() {
        val currentFragment = supportFragmentManager.findFragmentById(R.id.activity_container)
                as ViewModelFragment<*, *>? ?: return
        val activeButtonId = when (currentFragment) {
            is SettingFragment -> R.id.main_bottom_btn_setting
            is NotificationFragment, is NotificationsFragment -> R.id.main_bottom_btn_clock
            is CalendarFragment -> R.id.main_bottom_btn_calendar
            is HomeFragment -> R.id.main_bottom_btn_home
            else -> return
        }
        selectBottomButton(activeButtonId)
    }

    // Called with true to close the popup and restore both center buttons. Called with false, it
    // rebuilds the arc from the current prefs on every opening.
    fun showCenterPopup(hide: Boolean) {
        if (hide) {
            main_btn_center.visibility = View.VISIBLE
            main_bottom_btn_center.visibility = View.VISIBLE
            main_rl_popup.visibility = View.GONE
            return
        }
        main_btn_center.visibility = View.GONE
        main_bottom_btn_center.also {
            it.visibility = View.INVISIBLE
        }
        // Anchor point: the horizontal middle of the center bar button, one third of the way down
        // the bottom bar.
        val cpX = main_bottom_btn_center.x + main_bottom_btn_center.width / 2
        val cpY = main_ll_bottom.y + main_ll_bottom.height / 3
        // The first entry is a close icon with label 0, so its label is hidden below. Parent or
        // empty user types get two to five entries depending on the pref flags; all other types
        // get three.
        val items = ArrayList<PopupItem>()
        items.add(PopupItem(0, R.drawable.ic_action_close))
        items.add(PopupItem(R.string.main_popup_create_post, R.drawable.ic_popup_text))
        val type = Prefs.userType
        if (type.isEmpty() || type.startsWith("parent", true)) {
            if (Prefs.isMissAttendance) {
                items.add(
                    PopupItem(
                        R.string.main_popup_not_attending,
                        R.drawable.ic_popup_missing
                    )
                )
            }
            if (Prefs.isCasualBookingDays) {
                items.add(
                    PopupItem(
                        R.string.main_popup_casual_bookings,
                        R.drawable.ic_popup_booking
                    )
                )
            }
            if (Prefs.isMainHandover) {
                val popup = PopupItem(
                    R.string.main_popup_hand_over_form,
                    R.drawable.ic_popup_handover
                )
                items.add(popup)
            }
        } else {
            items.add(PopupItem(R.string.not_tagged, R.drawable.ic_popup_not_tag))
        }
        main_rl_popup.removeAllViews()
        val li = LayoutInflater.from(this)
        // Half the bottom bar width is used as the arc radius and as half the side of the shadow
        // circle.
        val lEdge = main_ll_bottom.width / 2
        var angle = 0f
        // Angle step in degrees. Under 4 items each step is 29, giving 0, 29 and 58 for three
        // items. From 4 items the arc spans 87 degrees, so five items sit at 0, 21.75, 43.5, 65.25
        // and 87.
        if (items.size < 4) angle = 29f else angle = 87f / (items.size - 1)
        // Shadow circle as wide as the bottom bar, with its left edge at the anchor x and its
        // vertical center on the anchor y; it is added first so the buttons draw above it.
        val centerBT = ImageButton(this).also {
            it.layoutParams = RelativeLayout.LayoutParams(lEdge * 2, lEdge * 2)
            it.setBackgroundResource(R.drawable.main_shadow_circle)
            it.x = cpX
            it.y = cpY - lEdge
        }
        main_rl_popup.addView(centerBT)

        // Popup buttons are placed along an arc around the center button
        for (n in items.indices) {
            val view = li.inflate(R.layout.layout_main_popup_button, null)
            val popupLL = view as LinearLayout
            val popupTV = popupLL.main_popup_tv
            val popupIMB = popupLL.main_popup_imv
            val item = items[n]
            popupIMB.setImageResource(item.iconRes)
            if (item.labelRes > 0) popupTV.setText(item.labelRes) else popupTV.visibility = View.INVISIBLE
            // Only a fifth item (index 4) switches to a vertical, end-aligned layout.
            if (n > 3) {
                popupLL.gravity = Gravity.END
                popupLL.orientation = LinearLayout.VERTICAL
            }
            // Unspecified measure specs give measuredWidth and measuredHeight before layout, which
            // the position math needs.
            popupLL.measure(0, 0)
            // Converts degrees to radians. At index 0 the cosine is 1, so x = cpX - rowWidth +
            // iconWidth/2 and y = cpY - rowHeight/2. Each later step moves the row right by
            // lEdge·(1 - cos) and up by lEdge·sin.
            val currentAngle = n * angle / 180 * Math.PI
            val xDistance = cpX - Math.cos(currentAngle) * lEdge - popupLL.measuredWidth +
                    popupIMB.measuredWidth / 2
            popupLL.x = xDistance.toFloat() + lEdge
            // Vertical rows are offset by half the icon height rather than half the row height.
            if (n > 3)
                popupLL.y = (cpY - Math.sin(currentAngle) * lEdge -
                        popupLL.measuredHeight +
                        popupIMB.measuredHeight / 2).toFloat()
            else popupLL.y = (cpY - Math.sin(currentAngle) * lEdge -
                    popupLL.measuredHeight / 2).toFloat()
            // Each button gets its own MainMenuClickListener, and the icon resource id is the only
            // per-item value attached to the button, through its tag.
            popupIMB.tag = item.iconRes
            popupIMB.setOnClickListener(MainMenuClickListener(this))
            main_rl_popup.addView(popupLL)
        }
        main_rl_popup.visibility = View.VISIBLE
    }


    // A view handed to the activity is taken as a tap on the bottom tab with its id; the settings
    // tab reopens the timeline this way after the timeline style changes.
    override fun onClick(view: View) {
        bottomNavClickListener.onClick(view)
    }

    // Over the limit, an OK dialog is shown. Otherwise UploadActivity opens.
    override fun showOverLimit(isOverLimit: Boolean, days: Int) {
        if (isOverLimit) UiHelper.showOkDialog(
            this,
            getString(R.string.post_over_limit)
        )
        else startActivity(Intent(this, UploadActivity::class.java))
    }


    // Refreshes the menu fragment only when its search box is empty, so a typed query is left in
    // place. It does nothing when no menu fragment exists.
    private fun resetMenuSearch() {
        val currentFragment = supportFragmentManager.findFragmentById(R.id.main_fm_menu)
                as MenuFragment?
        if (currentFragment == null) return
        currentFragment.apply {
            val tv = requireView().findViewById<SearchView>(R.id.menu_search_view)
            if (tv.getSearchText().isEmpty()) onRefresh(false)
        }
    }

    // The id must resolve to an ImageView, or the cast throws. The previous icon is re-tinted
    // first, so exactly one icon carries the primary color.
    private fun selectBottomButton(buttonId: Int) {
        val newIcon = delegate.findViewById<View>(buttonId) as ImageView
        selectedTabIcon?.setColorFilter(getColor(R.color.black), PorterDuff.Mode.SRC_IN)
        newIcon.setColorFilter(getColor(R.color.colorPrimary), PorterDuff.Mode.SRC_IN)
        selectedTabIcon = newIcon
    }

    // Registered here and unregistered in onStop, so badge updates sent while the activity is
    // stopped are not received.
    override fun onStart() {
        super.onStart()
        LocalBroadcastManager.getInstance(this)
            .registerReceiver(
                unreadNotificationReceiver,
                IntentFilter("intent_update_unread_notification")
            )
    }

    override fun onStop() {
        super.onStop()
        LocalBroadcastManager.getInstance(this)
            .unregisterReceiver(unreadNotificationReceiver)
    }

    override fun onDrawerSlide(drawerView: View, slideOffset: Float) {}

    override fun onDrawerClosed(drawerView: View) {}

    // Each drawer opening refreshes the menu unless a search is typed.
    override fun onDrawerOpened(drawerView: View) {
        resetMenuSearch()
    }

    override fun onDrawerStateChanged(newState: Int) {}

    // Passes the result on to the fragment in activity_container after the activity's own
    // handling.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val fragment = supportFragmentManager.findFragmentById(R.id.activity_container)
                as ViewModelFragment<*, *>?
        fragment?.onActivityResult(requestCode, resultCode, data)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // An empty result array ends here without reaching the fragment.
        if (grantResults.isEmpty()) return
        // True when any permission was refused; the fragment receives the result only when every
        // entry is granted.
        val granted = grantResults.any { it != PackageManager.PERMISSION_GRANTED }
        if (granted) return
        val fragment = supportFragmentManager.findFragmentById(R.id.activity_container)
                as ViewModelFragment<*, *>?
        fragment?.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    // Toggles the side menu. On the tablet layout it flips menuView between shown and gone,
    // refreshing the search on show. Otherwise it opens or closes the start drawer.
    override fun onAfterSetup() {
        if (LayoutInflater.from(this).inflate(R.layout.layout_tablet, null)
                .findViewById<View>(R.id.layout_tablet) != null
        ) {
            if (menuView == null) return
            if (menuView!!.visibility == View.GONE) {
                menuView!!.visibility = View.VISIBLE
                resetMenuSearch()
                return
            }
            menuView!!.visibility = View.GONE
            return
        }
        if (drawer_layout.isDrawerOpen(Gravity.START)) drawer_layout.closeDrawer(Gravity.START)
        else drawer_layout.openDrawer(Gravity.START)
    }

    override fun onResume() {
        super.onResume()
        // Re-derives the highlight, since the shown fragment may have changed while paused.
        syncBottomSelection()
    }

    // Back closes the popup first. Then, on a phone layout only, an open drawer is closed. Then
    // Home finishes the activity, the listed fragments return to the timeline, and anything else
    // gets the default behavior.
    override fun onBackPressed() {
        if (main_rl_popup.visibility == View.VISIBLE) {
            showCenterPopup(true)
            return
        }
        if (drawer_layout.isDrawerOpen(Gravity.START)) {
            if (LayoutInflater.from(this).inflate(R.layout.layout_tablet, null)
                    .findViewById<View>(R.id.layout_tablet) == null
            ) {
                drawer_layout.closeDrawer(Gravity.START)
                return
            }
        }
        val currentFragment = supportFragmentManager.findFragmentById(R.id.activity_container)
                as ViewModelFragment<*, *>?
        when (currentFragment) {
            is HomeFragment -> finish()
            is NotificationFragment, is NotificationsFragment, is ChildDetailFragment, is CalendarFragment -> {
                replaceFragment(HomeFragment.newInstance(timelineFilter, timelineTitle), true)
            }
            else -> super.onBackPressed()
        }
    }

    // Built by initViews with either NO_INDEX or 1, and both values toggle the popup.
    private class PopupToggleListener(
        private val buttonType: Int,
        private val activity: MainActivity
    ) : View.OnClickListener {

        override fun onClick(view: View) {
            when (buttonType) {
                NO_INDEX -> activity.refreshCenterPopup()
                1 -> activity.refreshCenterPopup()
                else -> throw NullPointerException()
            }
        }
    }

    private fun refreshCenterPopup() {
        // A visible popup is closed, and a hidden one is rebuilt and shown.
        showCenterPopup(main_rl_popup.visibility == View.VISIBLE)
    }

    companion object {
        private const val NO_INDEX = 0
    }

    // A labelRes of 0 marks an item whose label is hidden.
    private class PopupItem(internal val labelRes: Int, internal val iconRes: Int)
}
