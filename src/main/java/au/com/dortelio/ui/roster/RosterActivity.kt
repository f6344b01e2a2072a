/*
 * Shows one week of the centre's staff roster as tabbed ViewPager pages, one per day from Monday
 * to Sunday, with a popup of filter options and a dialog for adding events to the device calendar.
 * initViews starts the staff and room requests, wires the week arrows and the filter button, and
 * calls loadWeek. loadWeek asks for the roster of the week held in calendar, and the presenter's
 * results come back through showRostersAndUsers or showRostersForFilter into showRosters, which
 * rebuilds the pager and picks the page. The calendar, currentPage and initialised fields are
 * shared by these steps, and each page change posts a RosterPageRunnable after 200 ms.
 */
package au.com.dortelio.ui.roster

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.ListPopupWindow
import androidx.viewpager.widget.ViewPager
import app.network.DataService
import app.network.UserService
import app.roster.AddToCalendarListener
import app.roster.RoomClickListener
import app.roster.RosterRoomListCallback as RoomListCallback
import app.roster.RosterPageRunnable
import app.roster.RosterPagerAdapter
import app.roster.RosterPresenter
import app.roster.RosterSource
import app.roster.RosterView
import app.roster.RosterWeekCallback
import app.roster.LeaveListCallback
import app.roster.SearchTextConsumer
import app.roster.ErrorConsumer
import app.session.Prefs
import app.session.RoomsResponseCallback
import app.session.UiHelper
import app.session.getCentreId
import app.session.getUserId
import app.session.getUserToken
import app.staff.listing.OptionAdapter
import au.com.dortelio.entity.RoomEntity
import au.com.dortelio.entity.RosterEntity
import au.com.dortelio.entity.SettingEntity
import au.com.dortelio.entity.UserEntity
import au.com.dortelio.eu.R
import au.com.dortelio.mvvm.base.BaseViewModelActivity
import com.google.android.material.tabs.TabLayout
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_roster.*
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.Locale

class RosterActivity : BaseViewModelActivity<RosterView, RosterPresenter>(), RosterView {
    @JvmField var users: List<UserEntity>? = null
    /**
     * Set only by showRostersAndUsers and null until that first runs.
     */
    @JvmField var leaveStaffs: List<UserEntity>? = null
    /**
     * Null until showRooms builds it, and openReports does nothing while it is null.
     */
    @JvmField var popupWindow: ListPopupWindow? = null
    /**
     * After a null or empty result this holds an empty list, not null; otherwise it holds the last
     * list passed to showRosters.
     */
    var currentRosters: List<RosterEntity>? = null
    /**
     * Set only by showRostersAndUsers, so filtered lists shown through showRostersForFilter
     * replace currentRosters but leave this as it was.
     */
    @JvmField var rosters: List<RosterEntity>? = null
    /**
     * The day page from 0 (Monday) to 6 (Sunday); it is saved before each reload so the same
     * weekday is selected again.
     */
    var currentPage = 0
    /**
     * Becomes true on the first non-empty roster, so only that load jumps to the day of the intent
     * date or today.
     */
    var initialised = false
    /**
     * Anchors the week being shown; it is assigned in initViews, so loadWeek and the arrow
     * listeners must not run before that.
     */
    lateinit var calendar: Calendar
    var totalHours: String? = null

    public override fun getLayoutResId() = R.layout.activity_roster

    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)
        attachView(this)

        calendar = Calendar.getInstance()
        roster_tab.setupWithViewPager(roster_viewpager)
        // Tablet layouts use fixed tabs, phones scrollable ones
        val tabLayoutMode = if (LayoutInflater.from(this)
                .inflate(R.layout.layout_tablet, null)
                .findViewById<View>(R.id.layout_tablet) != null
        ) {
            TabLayout.MODE_FIXED
        } else {
            TabLayout.MODE_SCROLLABLE
        }
        roster_tab.tabMode = tabLayoutMode
        // Both requests are asynchronous and report through their callbacks to the viewModel, with
        // no set order relative to each other or to the roster request made by loadWeek.
        UserService().userApi.getAllStaff(
            getCentreId(), app.session.getUserId(),
            getUserToken()
        ).enqueue(LeaveListCallback(viewModel))
        DataService().dataApi.getCentreRooms(
            getCentreId(), app.session.getUserId(),
            getUserToken()
        ).enqueue(RoomsResponseCallback(this, RoomListCallback(viewModel)))
        // Moves to the Monday of the calendar's current week, where the week's first day follows
        // the default locale.
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY)

        roster_imv_left.setOnClickListener(RosterClickListener(0, this))
        roster_imv_right.setOnClickListener(RosterClickListener(1, this))
        // A non-empty extra that parses replaces the calendar time outright. A string that does
        // not parse is ignored and leaves the current week.
        val date = intent.getStringExtra("intent_event_details")
        if (!date.isNullOrEmpty()) {
            try {
                calendar.time = SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(date) as Date
            } catch (e: ParseException) {
            }
        }
        toolbar_btn_filter.setOnClickListener(RosterClickListener(2, this))
        // Only onPageSelected acts; the delayed post lets the new page settle before
        // RosterPageRunnable runs for that position.
        roster_viewpager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageSelected(position: Int) {
                Handler(Looper.getMainLooper()).postDelayed(
                    RosterPageRunnable(this@RosterActivity, position),
                    200
                )
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float, positionOffsetPixels: Int
            ) {
            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })
        // First roster request, made after any intent date has been applied to calendar.
        loadWeek()
    }

    /**
     * Action 0 goes to the previous week, 1 to the next week, and 2 opens the add-to-calendar
     * dialog; any other value does nothing.
     */
    class RosterClickListener(
        private val action: Int,
        private val activity: RosterActivity
    ) : View.OnClickListener {
        override fun onClick(view: View) {
            when (action) {
                0 -> {
                    // Calendar.add carries into the year, so stepping back from the first week of
                    // a year lands in the last week of the year before.
                    activity.calendar.add(Calendar.WEEK_OF_YEAR, -1)
                    activity.loadWeek()
                }
                1 -> {
                    activity.calendar.add(Calendar.WEEK_OF_YEAR, 1)
                    activity.loadWeek()
                }
                2 -> UiHelper.showDialog(
                    activity, activity.getString(R.string.calendar),
                    activity.getString(R.string.add_events_to_calendar),
                    activity.getString(R.string.ok), activity.getString(R.string.cancel),
                    AddToCalendarListener(activity), null, true
                )
            }
        }
    }

    /**
     * Works on a copy of calendar, so arrow clicks made while the request is pending do not change
     * the date held by RosterWeekCallback.
     */
    fun loadWeek() {
        val calendarFinal = Calendar.getInstance()
        calendarFinal.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY)
        calendarFinal.time = calendar.time
        currentPage = roster_viewpager.currentItem
        // The total stays hidden until showMessageText runs for the new result.
        roster_tv_total.visibility = View.GONE

        viewModel.view?.showProgress()
        val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.US)
        // The date is sent as yyyy-MM-dd, and the result goes to RosterWeekCallback together with
        // the copied calendar.
        DataService().dataApi.getStaffRoster(
            getCentreId(), app.session.getUserId(),
            getUserToken(), dateFormat.format(calendarFinal.time)
        ).enqueue(RosterWeekCallback(viewModel, calendarFinal, this))
    }

    /**
     * The options are built in a fixed order: My shift for any non-empty, non-parent user type,
     * then one entry per room keyed by its id, then Not rostered on for admins, and Leave staffs
     * always last. With no rooms, only the fixed entries remain.
     */
    override fun showRooms(rooms: List<RoomEntity>) {
        val settingEntities = ArrayList<SettingEntity>()
        val type = Prefs.getString("pref_user_type", "")
        if (type.isNotEmpty() && !type.equals("parent", ignoreCase = true)) {
            settingEntities.add(SettingEntity(getString(R.string.my_shift), getString(R.string.my_shift)))
        }
        if (rooms.isNotEmpty()) {
            rooms.forEach { settingEntities.add(SettingEntity(it.id, it.roomName)) }
        }
        val staffType = Prefs.getString("pref_staff_type", "")
        if (staffType == "admin") {
            settingEntities.add(
                SettingEntity(getString(R.string.not_restered_on), getString(R.string.not_restered_on))
            )
        }
        settingEntities.add(SettingEntity(getString(R.string.leave_staffs), getString(R.string.leave_staffs)))

        // SCREEN WIDTH
        val displayMetrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(displayMetrics)
        val screenWidth = displayMetrics.widthPixels

        // Popup list of the options above
        popupWindow = ListPopupWindow(this, null, androidx.appcompat.R.attr.listPopupWindowStyle)
        popupWindow?.run {
            val isTablet = LayoutInflater.from(this@RosterActivity)
                .inflate(R.layout.layout_tablet, null)
                .findViewById<View>(R.id.layout_tablet) != null
            setAdapter(OptionAdapter(this@RosterActivity, settingEntities))
            isModal = true
            width = (screenWidth * (if (isTablet) 0.35 else 0.65)).toInt()
            // RoomClickListener receives the selected option.
            setOnItemClickListener(RoomClickListener(this@RosterActivity))
        }
    }

    fun showRosters(rosters: List<RosterEntity>?) {
        currentPage = roster_viewpager.currentItem
        // The adapter is set to null before the new one is attached, so the pager drops the
        // fragments of the previous week before building the new pages.
        val adapter = RosterPagerAdapter(supportFragmentManager, rosters)
        roster_viewpager.offscreenPageLimit = 1
        roster_viewpager.adapter = null
        roster_viewpager.adapter = adapter
        hideProgress()
        // On a null or empty result the pager still gets the new adapter, but the page is not
        // reselected and no runnable is posted.
        if (rosters == null || rosters.isEmpty()) {
            currentRosters = ArrayList()
            return
        }
        currentRosters = rosters
        if (!initialised) {
            val currentDate = Calendar.getInstance()
            val arguments = intent.getStringExtra("intent_event_details")
            if (arguments != null && !arguments.isEmpty()) {
                try {
                    currentDate.time =
                        SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(arguments) as Date
                } catch (e: ParseException) {
                }
            }
            // Pages start on Monday; Sunday is the last page
            var targetDay = currentDate[Calendar.DAY_OF_WEEK] - 2
            // DAY_OF_WEEK runs from Sunday=1 to Saturday=7, so Wednesday (4) gives page 2, and
            // Sunday (1) gives −1, which is mapped to 6.
            if (targetDay < 0) {
                targetDay = 6
            }
            initialised = true
            currentPage = targetDay
        }
        roster_viewpager.currentItem = currentPage
        // Setting the pager to the item it already shows does not trigger onPageSelected, so for
        // page 0 the runnable is posted here directly.
        if (currentPage == 0) {
            Handler(Looper.getMainLooper()).postDelayed(
                RosterPageRunnable(this, 0),
                200
            )
        }
    }

    override fun setupToolbar() {
        super.setupToolbar()
        toolbar_txt_title.setText(R.string.centre_roster)
        toolbar_btn_left.setImageResource(R.drawable.ic_action_back)
        toolbar_btn_right.setImageResource(R.drawable.ic_action_filter)
        toolbar_btn_filter.setImageResource(R.drawable.ic_event_add)
        val userType = Prefs.getString("pref_user_type", "")
        // The filter (add-event) button shows only for a non-empty user type other than parent,
        // the same rule that adds My shift to the popup.
        toolbar_btn_filter.visibility = if (userType.isNotEmpty() &&
            !userType.equals(
                "parent",
                ignoreCase = true
            )
        ) View.VISIBLE else View.GONE
    }

    /**
     * Toggles the popup, re-anchoring it to the right toolbar button each time it opens.
     */
    override fun openReports() {
        if (popupWindow == null) {
            return
        }
        popupWindow?.run {
            if (isShowing) dismiss() else {
                anchorView = toolbar_btn_right
                show()
            }
        }
    }

    override fun getViewModelClass() = RosterPresenter::class.java

    override fun showMessageText(totalHours: String) {
        // The label stays hidden until this is called, because loadWeek and showRostersForFilter
        // hide it.
        roster_tv_total.text = String.format("Total Hours: %s", totalHours)
        roster_tv_total.visibility = View.VISIBLE
    }

    override fun showUsers(users: List<UserEntity>) {
        this.users = users
    }

    /**
     * The three values are stored before showRosters rebuilds the pager, and the title is reset in
     * case a filter changed it.
     */
    override fun showRostersAndUsers(
        rosters: ArrayList<RosterEntity>?,
        leaveStaffs: ArrayList<UserEntity>,
        totalHours: String?
    ) {
        this.totalHours = totalHours
        this.rosters = rosters
        this.leaveStaffs = leaveStaffs
        showRosters(rosters)
        toolbar_txt_title.setText(R.string.centre_roster)
    }

    override fun showRostersForFilter(rosters: ArrayList<RosterEntity>, rosterHours: Boolean) {
        showRosters(rosters)
        if (rosterHours) {
            // With rosterHours true, RosterSource items are produced on the IO scheduler and
            // handed to SearchTextConsumer on the main thread, errors go to ErrorConsumer, and the
            // total label is left as it was.
            Observable.fromIterable(
                RosterSource(rosters)
            ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(
                    SearchTextConsumer<Any>(viewModel),
                    ErrorConsumer<Any>()
                )
            return
        }
        // Without roster hours, the total from the unfiltered week is hidden.
        roster_tv_total.visibility = View.GONE
    }

    companion object {
        const val DEFAULT_PAGE = 0
    }
}
