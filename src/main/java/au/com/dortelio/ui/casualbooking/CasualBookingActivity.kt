/*
 * Lets a user pick a child, a room and a day and submit a casual booking. initViews requests the
 * children, builds 48 week entries for the pager, and wires the spinners and arrows. Each page,
 * child or room change sends a vacancy request for the chosen room and the current week's Monday,
 * and showDayAvailability draws seven day views for that week. Tapping a day stores it in
 * selectedDay and shows the submit button, which posts a JSON booking whose outcome arrives in
 * showResult. childGoals and users are read by the callbacks, so initViews and showUsers must fill
 * them first.
 */
package au.com.dortelio.ui.casualbooking

import android.content.Intent
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.LinearLayout
import androidx.viewpager.widget.ViewPager
import app.lorronex.GarnoToPagerAdapter
import app.lorronex.DailyUserAdapter
import app.lorronex.DayAvailabilityCallback
import app.lorronex.ErrorConsumer
import app.lorronex.ResultCallback
import app.lorronex.SchedulePresenter
import app.lorronex.ScheduleView
import app.lorronex.UserListConsumer
import app.network.DataService
import app.report.daily.RoomSpinnerAdapter
import app.session.NavigationHolder
import app.session.Prefs
import app.session.UiHelper
import app.session.getCentreId
import app.session.getFullName
import app.session.SessionPrefs
import app.session.getUserId
import app.session.getUserToken
import au.com.dortelio.entity.GarnoToEntity
import au.com.dortelio.entity.DayAvailabilityEntity
import au.com.dortelio.entity.UserEntity
import au.com.dortelio.eu.R
import au.com.dortelio.mvvm.base.BaseViewModelActivity
import au.com.dortelio.ui.casualdetail.CasualDetailActivity
import au.com.dortelio.ui.view.DayAvailabilityView
import com.google.gson.JsonObject
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.Locale
import androidx.core.content.ContextCompat
import kotlinx.android.synthetic.main.activity_casual_booking.*

class CasualBookingActivity : BaseViewModelActivity<ScheduleView, SchedulePresenter>(), ScheduleView {
    // One entry per pager page, built in initViews; each holds that week's Monday as a Date plus
    // "MMM dd" start and end labels, and is read by the current pager index.
    private var childGoals: List<GarnoToEntity>? = null
    // Last tapped day view; while null, the submit click does nothing.
    @JvmField var selectedDay: DayAvailabilityView? = null
    // Children from showUsers, indexed by the selected position of report_list_spn_room, so their
    // order must match that spinner's adapter.
    @JvmField var users: List<UserEntity>? = null
    override fun getLayoutResId(): Int
        = R.layout.activity_casual_booking

    override fun setupToolbar() {
        super.setupToolbar()
        toolbar_txt_title.setText(R.string.casual_booking_day)
        toolbar_btn_right.setImageResource(R.drawable.ic_action_info)
        toolbar_btn_left.setImageResource(R.drawable.ic_action_back)
    }

    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)
        // Attaches this activity as the view before presenter.view is used below.
        attachView(this)
        val presenter = viewModel
        presenter.view?.showProgress()
        // The request runs on the io scheduler and its result is observed on the main thread, so
        // the consumers can touch views; successes go to UserListConsumer and errors to
        // ErrorConsumer.
        DataService().rxDataApi.getBookingRooms(getCentreId(), SessionPrefs.getUserId(), getUserToken())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .subscribe(UserListConsumer<Any>(presenter), ErrorConsumer<Any>(presenter))
        // If the inflated layout_tablet has no view with id layout_tablet, the filter row is
        // stacked vertically and both spinners get full width.
        val view = View.inflate(this, R.layout.layout_tablet, null).findViewById<View>(R.id.layout_tablet)
        if (null == view) {
            report_list_ll_filter.orientation = LinearLayout.VERTICAL
            val params = report_list_spn_room.layoutParams
            params.width = ViewGroup.LayoutParams.MATCH_PARENT

            // One LayoutParams object is shared by both spinners, so a later change to it affects
            // both.
            report_list_spn_room.layoutParams = params
            report_list_spn_filter.layoutParams = params
        }
        val color = ContextCompat.getColor(this, R.color.colorPrimary)
        report_list_spn_room.background.setColorFilter(color, PorterDuff.Mode.SRC_ATOP)
        report_list_ll_filter.visibility = View.VISIBLE
        report_list_spn_filter.visibility = View.VISIBLE
        val term = ""
        if (term.isNotEmpty()) {
            casual_booking_tv_term.visibility = View.VISIBLE
            casual_booking_tv_term.text = term
        }
        val preferences = Prefs.preferences
        // The points checkbox is shown only when the flag is true; a null preferences object or a
        // missing key leaves the layout's own visibility.
        if (preferences?.getBoolean("PREF_CONFIG_LOYALTY_PROGRAM", false) == true)
            casual_booking_cb_point.visibility = View.VISIBLE
        casual_booking_week_pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {}
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            // Hides the arrow at either end: on page 47 of 48 only the left arrow shows, and on
            // page 0 only the right. With a single page the first branch wins.
            override fun onPageSelected(position: Int) {
                showProgress()
                val currentItem = casual_booking_week_pager.currentItem
                if (currentItem == casual_booking_week_pager.adapter!!.count - 1) {
                    casual_booking_imv_right.visibility = View.INVISIBLE
                    casual_booking_imv_left.visibility = View.VISIBLE
                } else if (currentItem == 0) {
                    casual_booking_imv_right.visibility = View.VISIBLE
                    casual_booking_imv_left.visibility = View.INVISIBLE
                } else {
                    casual_booking_imv_left.visibility = View.VISIBLE
                    casual_booking_imv_right.visibility = View.VISIBLE
                }
                // Reloads the room spinner, which requests vacancy again for the newly shown week.
                onRoomChanged()
            }
        })
        report_list_spn_room.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                onRoomChanged()
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {

            }
        }
        // Index codes: 0 submits, 1 goes to the next week, 2 to the previous week, 3 shows the
        // terms dialog.
        casual_booking_btn_submit.setOnClickListener(BookingClickListener(0))
        casual_booking_imv_right.setOnClickListener(BookingClickListener(1))
        casual_booking_imv_left.setOnClickListener(BookingClickListener(2))
        casual_booking_tv_term.setOnClickListener(BookingClickListener(3))

        val cal = Calendar.getInstance()
        val sdf = SimpleDateFormat("MMM dd", Locale.US)
        // Calendar.MONDAY (2) moves within the current week as the default locale counts it, so
        // where weeks start on Sunday, a Sunday moves forward to the next day.
        cal.set(Calendar.DAY_OF_WEEK, 2)
        val childGoals = ArrayList<GarnoToEntity>()
        // Each pass labels the Monday, adds 6 days for the Sunday end label, then adds 1 more to
        // reach the next Monday, so the 48 weeks follow on from each other without overlap.
        for (i in 0..47) {
            val goal = GarnoToEntity()
            goal.startDate = sdf.format(cal.time)
            // cal.time returns a new Date, so the later add calls do not change the stored Monday.
            goal.date = cal.time
            cal.add(Calendar.DAY_OF_MONTH, 6)
            goal.endDate = sdf.format(cal.time)
            cal.add(Calendar.DAY_OF_MONTH, 1)
            childGoals.add(goal)
        }
        this.childGoals = childGoals
        casual_booking_week_pager.adapter = GarnoToPagerAdapter(supportFragmentManager, childGoals)
    }


    override fun getViewModelClass(): Class<SchedulePresenter>
        = SchedulePresenter::class.java

    // Hides the submit button until a day in the redrawn week is tapped.
    override fun showDayAvailability(casualBookings: List<DayAvailabilityEntity>?) {
        casual_booking_ll_button.visibility = View.GONE
        val dayAvailabilities = ArrayList<DayAvailabilityEntity>()
        // Midnight today, used to mark past days
        val calendar = Calendar.getInstance()
        calendar.time = Date()
        calendar.set(Calendar.MINUTE, 0)
        calendar.set(Calendar.SECOND, 0)
        calendar.set(Calendar.HOUR_OF_DAY, 0)
        calendar.set(Calendar.MILLISECOND, 0)
        val today = calendar.time
        // Reads the current page's Monday, so childGoals must already be set by initViews.
        val date = childGoals!![casual_booking_week_pager.currentItem].date!!
        calendar.time = date
        // Snaps back to Monday before the seven-day loop.
        calendar.set(Calendar.DAY_OF_WEEK, 2)

        // Builds Monday to Sunday. Each day starts with vacancy 0 and a yyyy-MM-dd date, which is
        // the key used to match bookings.
        for (i in 0..6) {
            val availability = DayAvailabilityEntity()
            availability.day = SimpleDateFormat("EEE", Locale.US).format(calendar.time)
            availability.vacancy = 0
            availability.attendanceDate = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(calendar.time)
            dayAvailabilities.add(availability)

            // A day equal to today's midnight is not before it, so today is treated as bookable
            // rather than past.
            if (calendar.time.time >= today.time) {
                //Check this day is booked or not
                if (casualBookings != null) {
                    for (casualBooking in casualBookings) {
                        // Matches on the yyyy-MM-dd string. A match sets vacancy to 1, and if
                        // several bookings share a date the last one's room name is kept.
                        if (casualBooking.casualBooking!!.attendanceDate == availability.attendanceDate) {
                            availability.vacancy = 1
                            availability.roomName = casualBooking.casualBooking?.roomName
                        }
                    }
                }
            } else {

                availability.passDay = true
            }
            calendar.add(Calendar.DAY_OF_MONTH, 1)
        }

        // Clears the previous week's views before adding the new seven.
        casual_booking_ll_days.removeAllViews()
        for (day in dayAvailabilities) {
            val dayAvailabilityView = DayAvailabilityView(this)
            dayAvailabilityView.dayAvailability = day

            // Only views that report enabled after their data is assigned get the select listener;
            // every view gets the notification listener.
            if (dayAvailabilityView.isEnabled)
                dayAvailabilityView.setOnClickListener(unnamed.CasualBookingClickListener(0, this, dayAvailabilityView))

            dayAvailabilityView.setOnNotificationClick(unnamed.CasualBookingClickListener(1, this, dayAvailabilityView))

            casual_booking_ll_days.addView(dayAvailabilityView)
        }
        hideProgress()

    }


    // An empty list closes the screen, since there is no child to book for.
    override fun showUsers(users: List<UserEntity>?) {
        if (users!!.isEmpty()) {
            finish()
            return
        } else {
            this.users = users
        }
        val adapter = DailyUserAdapter(this, R.layout.item_spn_daily, this.users)
        report_list_spn_room.adapter = adapter
        // Loads the first child's rooms right away, before any spinner selection event.
        loadRoomsForUser(this.users!![0])
    }

    // Fills the room spinner with this child's rooms at position 0. Each room selection requests
    // vacancy for that room and the current week's Monday as yyyy-MM-dd, and the reply goes to
    // DayAvailabilityCallback.
    private fun loadRoomsForUser(user: UserEntity) {
        val rooms = user.rooms
        UiHelper.setupRoomSpinner(this, report_list_spn_filter, user.rooms, 0, object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
                val room = rooms[position]
                val date = SimpleDateFormat("yyyy-MM-dd", Locale.US)
                    .format(childGoals!![casual_booking_week_pager.currentItem].date!!)
                val presenter = viewModel
                val roomId = room.roomId
                DataService().dataApi.getBookingVacancy(getCentreId(), SessionPrefs.getUserId(), getUserToken(), roomId!!, date!!)
                    .enqueue(DayAvailabilityCallback(presenter))
            }

            override fun onNothingSelected(parent: AdapterView<*>) {

            }

        })
    }


    override fun showResult(message: String) {
        // Maps the server's result code to a message; any other code, including an empty one,
        // shows the generic booking error.
        showMessageRes(when (message) {
            "booked" -> R.string.casual_booked
            "no_vacancy" -> R.string.no_vacancy
            "already_attending" -> R.string.already_attending
            "insufficient_points" -> R.string.casual_booking_insufficient_points
            else -> R.string.booking_error
        })

    }

    // Does nothing before showUsers has set users; after that it reloads rooms for the child
    // selected in report_list_spn_room.
    private fun onRoomChanged() {
        if (users != null)
            loadRoomsForUser(users!![report_list_spn_room.selectedItemPosition])
    }

    /*
	 * Click Listeners
	 */

    protected inner class BookingClickListener internal constructor(private val index: Int) : View.OnClickListener {
        override fun onClick(v: View) {
            when (index) {
                // Submit only acts once a day has been selected.
                0 -> if (selectedDay != null) {
                    val user = users!![report_list_spn_room.selectedItemPosition]
                    val room = (report_list_spn_filter.adapter as RoomSpinnerAdapter)
                        .getRoomEntity(report_list_spn_filter.selectedItemPosition)
                    // Sends an empty room id when the adapter has no room at the selected
                    // position.
                    val roomId = if (room != null) room.roomId else ""
                    val presenter = viewModel
                    val isChecked = casual_booking_cb_point.isChecked
                    // The fixed order is room id, child id, child name, date; the properties below
                    // read these by index.
                    val params = arrayOf(roomId, user.childId, user.name,
                        selectedDay!!.dayAvailability!!.attendanceDate)
                    presenter.view?.showProgress()
                    val booking = JsonObject()
                    booking.addProperty("UserId", SessionPrefs.getUserId())
                    booking.addProperty("Token", getUserToken())
                    booking.addProperty("CentreId", getCentreId())
                    booking.addProperty("ParentName", getFullName())
                    booking.addProperty("RoomId", params[0])
                    booking.addProperty("ChildId", params[1])
                    booking.addProperty("ChildName", params[2])
                    booking.addProperty("AttendanceDate", params[3])
                    // The Points key is present only when the checkbox is checked, and absent
                    // otherwise.
                    if (isChecked) {
                        booking.addProperty("Points", "yes")
                    }
                    val body = JsonObject()
                    // The booking fields are nested under a "booking" key in the request body.
                    body.add("booking", booking)
                    DataService().dataApi.addCasualBooking(body).enqueue(ResultCallback(presenter))
                }
                // Arrow taps change the page, which fires onPageSelected and reloads vacancy for
                // the new week.
                1 -> casual_booking_week_pager.currentItem = casual_booking_week_pager.currentItem + 1
                2 -> casual_booking_week_pager.currentItem = casual_booking_week_pager.currentItem - 1
                3 -> UiHelper.showOkDialog(this@CasualBookingActivity, "")
            }
        }
    }

    // Day tap selects the day for booking; notification tap opens the booking details
    private inner class CasualBookingClickListener(
        private val index: Int,
        private val dayView: DayAvailabilityView
    ) : View.OnClickListener {
        /**
         * Index 0 selects this day and reveals submit; index 1 opens the booking details screen.
         */
        override fun onClick(v: View) {
            when (index) {
                0 -> {
                    selectedDay = dayView
                    casual_booking_ll_button.visibility = View.VISIBLE
                }
                1 -> openReports()
            }
        }
    }


    // Starts CasualDetailActivity with no extras.
    override fun openReports() {
        startActivity(Intent(this, CasualDetailActivity::class.java))
    }

}
