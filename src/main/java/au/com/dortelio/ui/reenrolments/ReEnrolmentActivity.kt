/*
 * Runs a re-enrolment form screen: it starts two network requests, builds one row of weekday
 * checkboxes for each session time it receives, and posts the filled form as one JSON body.
 * initViews fills the labels, builds the year list and wires each view to small listener classes
 * that choose their action by an integer type code. The onInfoLoaded and onUsersLoaded callbacks
 * share loadCount, so the progress indicator clears only after both have run, in whichever order.
 * The three care-option boxes act as one exclusive choice through onCareOptionChanged, which also
 * decides which follow-up fields and the school-year spinner are shown. Submit reads every view
 * back, including the session name stored as each row's tag, so rows must be built before sessions
 * can be gathered.
 */
package au.com.dortelio.ui.reenrolments

import android.content.DialogInterface
import android.graphics.PorterDuff
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.ListPopupWindow

import androidx.core.content.ContextCompat

import au.com.dortelio.entity.InfoEntity
import au.com.dortelio.entity.UserEntity
import au.com.dortelio.eu.R
import au.com.dortelio.mvvm.base.BaseViewModelActivity
import au.com.dortelio.ui.view.CustomCheckbox

import app.network.DataService
import app.session.CentreConfig
import app.session.UiHelper
import app.session.getCentreId
import app.session.getCentreName
import app.session.getFullName
import app.session.SessionPrefs
import app.session.getUserId
import app.session.getUserToken
import d.a.a.a.childselect.AddUserCallback
import d.a.a.a.childselect.ChildSelectAdapter
import d.a.a.a.childselect.InfoCallback
import d.a.a.a.childselect.UserInfoPresenter
import d.a.a.a.childselect.UserInfoView
import d.a.a.a.childselect.UserListCallback

import org.threeten.bp.LocalDate
import org.threeten.bp.DateTimeUtils
import org.threeten.bp.ZoneId
import org.threeten.bp.Period
import org.threeten.bp.temporal.ChronoUnit

import com.google.gson.JsonObject

import kotlinx.android.synthetic.main.activity_re_enrolment.*
import kotlinx.android.synthetic.main.layout_re_enrolment_session.view.*

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Implements UserInfoView itself. The view-side callbacks it overrides are onInfoLoaded,
 * onUsersLoaded and onAdded, and the nested listener classes reach back into this activity through
 * a cast of their target.
 */
class ReEnrolmentActivity : BaseViewModelActivity<
        UserInfoView,
        UserInfoPresenter>(),
    UserInfoView {

    /**
     * Assigned only when onUsersLoaded gets a non-empty list, so any reader must check
     * isInitialized first, as click type 7 does.
     */
    private lateinit var mChildPopup: ListPopupWindow
    /**
     * Counts completed load callbacks. onInfoLoaded and onUsersLoaded each add one, and the second
     * one hides the progress shown in initViews.
     */
    private var loadCount = 0

    override fun getLayoutResId(): Int {
        return R.layout.activity_re_enrolment
    }

    override fun getViewModelClass(): Class<UserInfoPresenter> {
        return UserInfoPresenter::class.java
    }

    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)
        // Attaches this activity as the view before either request below is enqueued.
        attachView(this)
        // Stays visible until both load callbacks have incremented loadCount past one.
        showProgress()
        // Both requests send the same centre id, user id and token from the session. Each is
        // enqueued asynchronously with a callback built on viewModel, so the two replies can
        // arrive in either order.
        DataService().dataApi.getReenrolment(
            getCentreId(),
            SessionPrefs.getUserId(),
            getUserToken()
        ).enqueue(InfoCallback(viewModel))
        DataService().dataApi.getChildren(
            getCentreId(),
            SessionPrefs.getUserId(),
            getUserToken()
        ).enqueue(UserListCallback(viewModel))

        // An empty feature-logo value is replaced by "-" before being handed to loadImage.
        UiHelper.loadImage(
            this,
            re_enrolment_imv_logo,
            if (CentreConfig.getFeatureLogo().isEmpty()) "-" else CentreConfig.getFeatureLogo(),
            null
        )

        // The same year value fills three checkbox labels and the reason hint. The return label's
        // format string takes it twice.
        val nextYear = UiHelper.getNextYear()
        re_enrolment_cb_require.text = getString(
            R.string.i_require_care_for
        ).format(
            nextYear
        )
        re_enrolment_cb_do_not_require.text = getString(
            R.string.i_do_not_require_care_for
        ).format(
            nextYear
        )
        re_enrolment_edt_reason.hint = getString(
            R.string.i_do_not_require_care_for_reason
        ).format(
            nextYear
        )
        re_enrolment_cb_return.text = getString(
            R.string.my_child_will_return
        ).format(
            nextYear, nextYear
        )

        // Holds the choices for the school-year spinner as strings.
        val items = ArrayList<String>()
        val calendar = Calendar.getInstance()
        // This first add moves the calendar one year ahead before the loop runs.
        calendar.add(
            Calendar.YEAR,
            1
        )
        // Each of the five passes adds a year before reading it. For a current year Y, the list is
        // Y+2, Y+3, Y+4, Y+5 and Y+6, and position 0 (DEFAULT_POSITION) is Y+2.
        repeat((1..5).count()) {
            calendar.add(Calendar.YEAR, 1)
            items.add(
                calendar.get(
                    Calendar.YEAR
                ).toString()
            )
        }
        re_enrolment_spn_year
            .adapter =
            ArrayAdapter<String>(this, R.layout.item_spn_language, items).apply {
                setDropDownViewResource(R.layout.item_spn_language_drop_down)
            }
        // Tints the spinner background with the primary colour. SRC_ATOP keeps the drawable's
        // shape while replacing its colour.
        re_enrolment_spn_year.background
            .setColorFilter(
                ContextCompat.getColor(
                    this,
                    R.color.colorPrimary
                ),
                PorterDuff.Mode.SRC_ATOP
            )

        // Click type codes: 1 to 3 are the care options, 4 clears the last day, 5 and 6 open date
        // pickers, 7 toggles the child list, and 0 submits. The care boxes use click rather than
        // checked-change listeners, because onCareOptionChanged itself sets isChecked on all
        // three, and a checked-change listener would fire again on those writes.
        re_enrolment_cb_require.setOnClickListener(
            ReEnrolmentClickListener(1, this)
        )
        re_enrolment_cb_return.setOnClickListener(
            ReEnrolmentClickListener(2, this)
        )
        re_enrolment_cb_do_not_require.setOnClickListener(
            ReEnrolmentClickListener(3, this)
        )

        // Re-evaluates whether the year spinner shows on every change to the date of birth,
        // including text written by the date picker.
        re_enrolment_edt_dob.addTextChangedListener(
            object : TextWatcher {
                override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                    updateYearVisibility()
                }

                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun afterTextChanged(s: Editable?) {

                }
            })

        re_enrolment_edt_last_day.addTextChangedListener(
            object : TextWatcher {
                override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                    // Shows the clear icon once the field has text. It is hidden again only by
                    // click type 4, not when the text is emptied some other way.
                    if (!s.isNullOrEmpty()) {
                        re_enrolment_imv_last_day_clear.visibility = View.VISIBLE
                    }
                }

                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun afterTextChanged(s: Editable?) {

                }
            })

        // Type 4 empties the last-day field and hides this icon.
        re_enrolment_imv_last_day_clear.setOnClickListener(
            ReEnrolmentClickListener(4, this)
        )

        re_enrolment_edt_last_day.setOnClickListener(
            ReEnrolmentClickListener(5, this)
        )
        // Type 6 passes Date() to the picker as well, where the last-day picker (type 5) passes
        // null.
        re_enrolment_edt_dob.setOnClickListener(
            ReEnrolmentClickListener(6, this)
        )
        re_enrolment_imv_select_child.setOnClickListener(
            ReEnrolmentClickListener(7, this)
        )
        // Type 0 validates the form and, if that passes, sends it.
        re_enrolment_btn_submit.setOnClickListener(
            ReEnrolmentClickListener(0, this)
        )
    }

    /**
     * Shows the year spinner and its label only while "require care" is checked and the date of
     * birth gives an age above two years. Every other case hides both.
     */
    private fun updateYearVisibility() {
        if (re_enrolment_cb_require.isChecked) {
            viewModel.run {
                val dobStr = re_enrolment_edt_dob.text.toString()
                // The year choice is only offered for children older than two years
                val canChooseEnrolYear = if (dobStr.isNotEmpty()) {
                    // Starts as the current moment, so a date that fails to parse leaves an age of
                    // zero and the spinner hidden.
                    var date = Date()
                    try {
                        // Parses with Locale.US in the default time zone. The conversion below
                        // uses the system zone as well, so the calendar day is kept.
                        date = SimpleDateFormat(
                            "yyyy-MM-dd",
                            Locale.US
                        ).parse(
                            dobStr
                        )
                    } catch (e: Exception) {
                    }
                    val today = LocalDate.now()
                    val dob = DateTimeUtils.toInstant(
                        date
                    ).atZone(ZoneId.systemDefault()).toLocalDate()
                    val age: Period =
                        Period.between(
                            dob,
                            today
                        )
                    // Worked numbers: a birth date two years and one day ago gives a Period of 2y
                    // 0m 1d, which is true through the third clause. Exactly two years ago gives
                    // 2y 0m 0d, which is false. One year and eleven months gives 1y 11m, which is
                    // false.
                    age.years > 2 || (age.years == 2 && age.months > 0) || (age.years == 2 && age.months == 0 && age.get(
                        ChronoUnit.DAYS
                    ) > 0)
                } else {
                    false
                }

                if (canChooseEnrolYear) {
                    re_enrolment_spn_year.visibility = View.VISIBLE
                    re_enrolment_tv_in_what_year.visibility = View.VISIBLE
                } else {
                    re_enrolment_spn_year.visibility = View.GONE
                    re_enrolment_tv_in_what_year.visibility = View.GONE
                }
            }
        } else {
            // With "require care" unchecked, the date of birth is not consulted at all.
            re_enrolment_spn_year.visibility = View.GONE
            re_enrolment_tv_in_what_year.visibility = View.GONE
        }
    }

    /**
     * A null info skips all UI building, but it still counts towards loadCount, so progress is
     * still released.
     */
    override fun onInfoLoaded(info: InfoEntity?) {
        if (info != null) {

            val calendar = Calendar.getInstance()
            calendar.add(
                Calendar.YEAR,
                1
            )

            // Computed from the calendar here as current year plus one, rather than through
            // UiHelper.getNextYear as in initViews.
            val nextYear = calendar.get(
                Calendar.YEAR
            ).toString()

            // The server text replaces the formatted default intro whenever it is non-empty.
            re_enrolment_lb_intro.text = if (info.reEnrolmentDetails.isNullOrEmpty()) {
                getString(
                    R.string.re_enrolment_intro
                ).format(
                    nextYear,
                    nextYear
                )
            } else {
                info.reEnrolmentDetails
            }

            var sessions = info.sessionTimes
            // A null or empty list becomes a single blank entry, so at least one row of day boxes
            // is always built.
            if (sessions.isNullOrEmpty()) {
                val defaultSession = ArrayList<String>()
                defaultSession.add(
                    ""
                )
                sessions = defaultSession
            }

            // Clears any rows from an earlier call, so a repeat call does not stack duplicate
            // rows.
            re_enrolment_ll_session.removeAllViews()
            val layoutInflater = LayoutInflater.from(
                this
            )
            sessions.forEach { value ->
                layoutInflater
                    .inflate(
                        R.layout.layout_re_enrolment_session,
                        null,
                        false
                    )

                    .apply {
                        // A blank value gives the label "Session", and "Morning" gives "Session:
                        // Morning".
                        re_enrolment_lb_session.text = "Session${if (value == "") "" else ": $value"}"

                        // Every day box in every row gets its own listener. Each one ends in
                        // limitDaySessions, which works out the day from the box text.
                        re_enrolment_cb_mon.setOnCheckedChangeListener(
                            ReEnrolmentCheckedListener(0, this@ReEnrolmentActivity)
                        )

                        re_enrolment_cb_tue.setOnCheckedChangeListener(
                            ReEnrolmentCheckedListener(1, this@ReEnrolmentActivity)
                        )

                        re_enrolment_cb_wed.setOnCheckedChangeListener(
                            ReEnrolmentCheckedListener(2, this@ReEnrolmentActivity)
                        )

                        re_enrolment_cb_thu.setOnCheckedChangeListener(
                            ReEnrolmentCheckedListener(3, this@ReEnrolmentActivity)
                        )

                        re_enrolment_cb_fri.setOnCheckedChangeListener(
                            ReEnrolmentCheckedListener(4, this@ReEnrolmentActivity)
                        )
                        // The submit code and the dialog reset read rows back by index. Submit
                        // reads this tag as the session name, and a blank tag becomes "Full
                        // Session" there.
                        tag = value
                        re_enrolment_ll_session.addView(
                            this
                        )
                    }
            }
        }

        loadCount++
        if (loadCount > 1) {
            hideProgress()
        }
    }

    override fun onUsersLoaded(users: List<UserEntity>?) {

        // With a null or empty list, no popup is created, and the select-child icon does nothing.
        if (!users.isNullOrEmpty()) {
            mChildPopup = ListPopupWindow(this)
            mChildPopup.apply {
                setAdapter(
                    ChildSelectAdapter(this@ReEnrolmentActivity, users)
                )
                anchorView = re_enrolment_edt_first_name
                isModal = true
                // The position i indexes the same users list given to the adapter, so it fills in
                // the matching child's first name and surname.
                setOnItemClickListener { _, _, i, _ ->
                    re_enrolment_edt_first_name.setText(users[i].firstName)
                    re_enrolment_edt_sur_name.setText(users[i].surname)
                    mChildPopup.dismiss()
                }
            }
        }

        // Counted even when users is empty, so progress still clears.
        loadCount++
        if (loadCount > 1) {
            hideProgress()
        }
    }

    override fun setupToolbar() {
        super.setupToolbar()
        // INVISIBLE hides the right button but keeps its space in the toolbar layout.
        toolbar_btn_right.visibility = View.INVISIBLE
        toolbar_btn_left.setImageResource(
            R.drawable.ic_action_back
        )

        val calendar = Calendar.getInstance()
        calendar.add(Calendar.YEAR, 1)
        // The title joins the re-enrol label and the current year plus one with a single space.
        toolbar_txt_title.text = "%s %s".format(
            getString(R.string.re_enrol_for),
            calendar.get(
                Calendar.YEAR
            ).toString()
        )
    }

    /**
     * On success it asks whether to re-enrol another child. On failure it shows an error message
     * and leaves the form as it is.
     */
    override fun onAdded(success: Boolean) {
        if (success) {
            // Type 0 goes in with the yes label and type 1 with the no label. The last argument is
            // passed as false.
            UiHelper.showDialog(
                this,
                "%s %s".format(getString(R.string.re_enrol_for), UiHelper.getNextYear()),
                getString(R.string.add_re_enrolment_for_another_child),
                getString(R.string.yes),
                getString(R.string.no),
                AddAnotherChildDialogListener(0, this),
                AddAnotherChildDialogListener(1, this),
                false
            )
        } else {
            showMessageRes(
                R.string.msg_add_re_enrolment_error
            )
        }
    }

    /**
     * The integer type selects the button behaviour, and target must be a ReEnrolmentActivity or
     * the cast throws.
     */
    private class AddAnotherChildDialogListener(
        private val type: Int,
        private val target: Any
    ) : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface?, which: Int) {
            when (type) {
                0 -> {
                    // Type 0 resets the form so another child can be entered. It stays on this
                    // screen and keeps the session rows already built.
                    dialog?.dismiss()
                    (target as ReEnrolmentActivity).run {
                        re_enrolment_edt_first_name.setText("")
                        re_enrolment_edt_sur_name.setText("")
                        re_enrolment_edt_dob.setText("")
                        re_enrolment_cb_new_sibling.isChecked = false
                        // Setting isChecked directly does not run onCareOptionChanged, so the
                        // follow-up fields keep whatever visibility they had.
                        re_enrolment_cb_require.isChecked = false
                        re_enrolment_edt_reason.setText("")
                        re_enrolment_edt_last_day.setText("")
                        re_enrolment_cb_return.isChecked = false
                        // Returns the spinner to position 0, the first year in the list.
                        re_enrolment_spn_year.setSelection(
                            DEFAULT_POSITION
                        )
                        re_enrolment_edt_note.setText("")
                        (0 until re_enrolment_ll_session.childCount).forEach {
                            val parent = re_enrolment_ll_session.getChildAt(
                                it
                            ) as ViewGroup
                            (0..parent.childCount).forEach { i ->
                                (parent.getChildAt(
                                    i
                                ) as? CheckBox)?.isChecked = false
                            }
                        }
                    }
                }
                // Type 1 shows the success message, dismisses the dialog and closes the screen.
                1 -> {
                    (target as ReEnrolmentActivity).showMessageRes(
                        R.string.msg_add_re_enrolment_success
                    )
                    dialog?.dismiss()
                    target.finish()
                }
            }
        }
    }

    /**
     * A single click listener class whose integer type picks one of eight actions. The target is
     * cast to ReEnrolmentActivity in every branch that uses it.
     */
    private class ReEnrolmentClickListener(
        private val type: Int,
        private val target: Any
    ) : View.OnClickListener {
        override fun onClick(v: View?) {
            when (type) {
                0 -> {
                    // With &&, a later field is checked only when the earlier ones passed.
                    // Submission goes ahead only when all three return true.
                    if (UiHelper.validateNotEmpty((target as ReEnrolmentActivity).re_enrolment_edt_first_name)
                        && UiHelper.validateNotEmpty(target.re_enrolment_edt_sur_name)
                        && UiHelper.validateNotEmpty(target.re_enrolment_edt_dob)
                    ) {
                        // Stays empty unless one care option is checked. An empty value later
                        // blocks the request and shows the mandatory message instead.
                        var mandatoryCheck = ""
                        // A school year is sent only when "require care" is checked and the
                        // spinner is visible, meaning the child passed the age check. Every other
                        // branch yields an empty string, and that leaves SchoolYear out.
                        val yearSelection = if (target.re_enrolment_cb_require.isChecked
                        ) {
                            mandatoryCheck = "Require Care"
                            if (target.re_enrolment_spn_year.visibility == View.VISIBLE) {
                                target.re_enrolment_spn_year.selectedItem.toString()
                            } else ""
                        } else if (target.re_enrolment_cb_do_not_require.isChecked
                        ) {
                            // A blank reason is written as "-". For example, the reason "Moving"
                            // gives "DO NOT Require Care. Reason if any: Moving".
                            mandatoryCheck = "DO NOT Require Care. Reason if any: %s".format(
                                if (target.re_enrolment_edt_reason.text.isNullOrEmpty()
                                ) {
                                    "-"
                                } else {
                                    target.re_enrolment_edt_reason.text
                                }
                            )
                            ""
                        } else if (target.re_enrolment_cb_return.isChecked
                        ) {
                            mandatoryCheck = "Returning January until Kindergarten Starts"
                            ""
                        } else ""

                        // Each string collects the session names checked for one weekday, across
                        // all rows.
                        var monSession = ""
                        var tueSession = ""
                        var wedSession = ""
                        var thuSession = ""
                        var friSession = ""
                        // Runs before the mandatory check, so the sessions are gathered even when
                        // that check then blocks the request.
                        target.apply {
                            (0 until re_enrolment_ll_session.childCount).forEach {
                                var session = re_enrolment_ll_session.getChildAt(
                                    it
                                ) as ViewGroup
                                var sessionName = session.tag as String
                                if (sessionName.isEmpty()) {
                                    sessionName = "Full Session"
                                }
                                if (session.re_enrolment_cb_mon.isChecked
                                ) {
                                    // Passes the text gathered so far and this row's name to
                                    // viewModel.appendSession, and keeps what it returns as the
                                    // new text.
                                    monSession =
                                        this.viewModel.appendSession(
                                            monSession,
                                            sessionName
                                        )
                                }

                                if (session.re_enrolment_cb_tue.isChecked
                                ) {
                                    tueSession =
                                        this.viewModel.appendSession(
                                            tueSession,
                                            sessionName
                                        )
                                }
                                if (session.re_enrolment_cb_wed.isChecked
                                ) {
                                    wedSession =
                                        this.viewModel.appendSession(
                                            wedSession,
                                            sessionName
                                        )
                                }
                                if (session.re_enrolment_cb_thu.isChecked
                                ) {
                                    thuSession =
                                        this.viewModel.appendSession(
                                            thuSession,
                                            sessionName
                                        )
                                }
                                if (session.re_enrolment_cb_fri.isChecked
                                ) {
                                    friSession =
                                        this.viewModel.appendSession(
                                            friSession,
                                            sessionName
                                        )
                                }
                            }

                            if (mandatoryCheck.isEmpty()) {
                                target.showMessageRes(
                                    R.string.re_enrolment_mandatory
                                )
                            } else {
                                // An empty last day is sent as "-".
                                val lastDay = if (re_enrolment_edt_last_day.text.isNullOrEmpty()
                                ) {
                                    "-"
                                } else {
                                    re_enrolment_edt_last_day.text.toString()
                                }
                                val newSibling = re_enrolment_cb_new_sibling.isChecked
                                val firstName = re_enrolment_edt_first_name.text.toString()
                                val surname = re_enrolment_edt_sur_name.text.toString()
                                val dob = re_enrolment_edt_dob.text.toString()
                                val note = re_enrolment_edt_note.text.toString()

                                // Shows progress through the view model's attached view, which is
                                // this activity after attachView.
                                viewModel.view?.showProgress()
                                // The fields are filled from session values and the form.
                                // NewSibling is the only boolean, and the five weekday fields may
                                // be empty strings.
                                val reEnrolment = JsonObject()
                                reEnrolment.addProperty("CentreId", getCentreId())
                                reEnrolment.addProperty("Centre", getCentreName())
                                reEnrolment.addProperty("UserId", SessionPrefs.getUserId())
                                reEnrolment.addProperty("Token", getUserToken())
                                reEnrolment.addProperty("Parent", getFullName())
                                reEnrolment.addProperty("ChildFirstname", firstName)
                                reEnrolment.addProperty("ChildSurname", surname)
                                reEnrolment.addProperty("ChildDob", dob)
                                reEnrolment.addProperty("NewSibling", newSibling)
                                reEnrolment.addProperty("AdditionalInformation", note)
                                if (yearSelection.isNotEmpty()) {
                                    reEnrolment.addProperty("SchoolYear", yearSelection)
                                }
                                reEnrolment.addProperty("CareRequired", mandatoryCheck)
                                reEnrolment.addProperty("Monday", monSession)
                                reEnrolment.addProperty("Tuesday", tueSession)
                                reEnrolment.addProperty("Wednesday", wedSession)
                                reEnrolment.addProperty("Thursday", thuSession)
                                reEnrolment.addProperty("Friday", friSession)
                                reEnrolment.addProperty("LastDay", lastDay)
                                val body = JsonObject()
                                // The server receives the form nested under a single "reenrolment"
                                // key.
                                body.add("reenrolment", reEnrolment)
                                DataService().dataApi.addReenrolment(body).enqueue(AddUserCallback(viewModel))
                            }
                        }
                    }
                }
                // Types 1, 2 and 3 all hand the clicked box to onCareOptionChanged, which works
                // out the option from the view itself.
                1 -> {
                    (target as ReEnrolmentActivity).onCareOptionChanged(
                        v as CheckBox
                    )
                }
                2 -> {
                    (target as ReEnrolmentActivity).onCareOptionChanged(
                        v as CheckBox
                    )
                }
                3 -> {
                    (target as ReEnrolmentActivity).onCareOptionChanged(
                        v as CheckBox
                    )
                }
                4 -> {
                    (target as ReEnrolmentActivity).run {
                        re_enrolment_edt_last_day.setText("")
                        re_enrolment_imv_last_day_clear.visibility = View.GONE
                    }
                }
                // Opens a date picker that writes into the clicked EditText, with null in both
                // date arguments.
                5 -> {
                    UiHelper.showDatePicker(
                        target as ReEnrolmentActivity,
                        v as EditText,
                        null,
                        null,
                        withTime = false,
                        is24Hour = false,
                        listener = null
                    )
                }
                6 -> {
                    UiHelper.showDatePicker(
                        target as ReEnrolmentActivity,
                        v as EditText,
                        null,
                        Date(),
                        withTime = false,
                        is24Hour = false,
                        listener = null
                    )
                }
                7 -> {
                    val activity = target as ReEnrolmentActivity
                    // Guards the lateinit popup, which does not exist when no children were
                    // loaded.
                    if (activity::mChildPopup.isInitialized) {
                        if (activity.mChildPopup.isShowing) {
                            activity.mChildPopup.dismiss()
                        } else {
                            activity.mChildPopup.show()
                        }
                    }
                }
            }
        }
    }

    /**
     * Makes the three care boxes behave like a radio group. It saves the clicked box's new state,
     * clears all three, then restores only the clicked one. Unchecking the checked box leaves none
     * selected.
     */
    private fun onCareOptionChanged(cb: CompoundButton) {
        val status = cb.isChecked
        re_enrolment_cb_return.isChecked = false
        re_enrolment_cb_require.isChecked = false
        re_enrolment_cb_do_not_require.isChecked = false
        // The visibility changes below follow the clicked option even when it was just unchecked.
        // "Require" shows the day block only, "return" shows the day block and last day, and "do
        // not require" shows the last day and reason but not the day block.
        when (cb) {
            re_enrolment_cb_require -> {
                re_enrolment_cb_require.isChecked = status
                re_enrolment_ll_day_require.visibility = View.VISIBLE

                re_enrolment_edt_last_day.visibility = View.GONE
                re_enrolment_edt_reason.visibility = View.GONE
            }
            re_enrolment_cb_return -> {
                re_enrolment_cb_return.isChecked = status
                re_enrolment_ll_day_require.visibility = View.VISIBLE

                re_enrolment_edt_last_day.visibility = View.VISIBLE
                re_enrolment_edt_reason.visibility = View.GONE
            }
            re_enrolment_cb_do_not_require -> {
                re_enrolment_cb_do_not_require.isChecked = status
                re_enrolment_ll_day_require.visibility = View.GONE

                re_enrolment_edt_last_day.visibility = View.VISIBLE
                re_enrolment_edt_reason.visibility = View.VISIBLE
            }
        }
        // Runs last because the spinner depends on the state of the "require" box just set above.
        updateYearVisibility()
    }

    companion object {
        /**
         * The spinner position restored when the form is reset for another child.
         */
        private const val DEFAULT_POSITION = 0

        // Unchecks the box again when more than two sessions are chosen for the same day
        fun limitDaySessions(
            context: ReEnrolmentActivity,
            checkBox: CustomCheckbox
        ) {
            // Only a newly checked box is counted. Unchecking never triggers a reset.
            if (checkBox.isChecked) {
                var daysChecked = 0
                (0 until context.re_enrolment_ll_session.childCount).forEach {
                    val session = context.re_enrolment_ll_session.getChildAt(
                        it
                    ) as ViewGroup

                    // Matches the box's text against the first three characters of each localised
                    // day name, so each of those strings must be at least three characters long.
                    // The count covers the matching day's box in every session row, including the
                    // one just checked.
                    when (checkBox.text) {
                        context.getString(
                            R.string.monday
                        ).substring(
                            0,
                            3
                        ) -> {
                            if (session.re_enrolment_cb_mon.isChecked
                            ) {
                                daysChecked++
                            }
                        }

                        context.getString(
                            R.string.tuesday
                        ).substring(
                            0,
                            3
                        ) -> {
                            if (session.re_enrolment_cb_tue.isChecked
                            ) {
                                daysChecked++
                            }
                        }

                        context.getString(
                            R.string.wednesday
                        ).substring(
                            0,
                            3
                        ) -> {
                            if (session.re_enrolment_cb_wed.isChecked
                            ) {
                                daysChecked++
                            }
                        }

                        context.getString(
                            R.string.thursday
                        ).substring(
                            0,
                            3
                        ) -> {
                            if (session.re_enrolment_cb_thu.isChecked
                            ) {
                                daysChecked++
                            }
                        }

                        context.getString(
                            R.string.friday
                        ).substring(
                            0,
                            3
                        ) -> {
                            if (session.re_enrolment_cb_fri.isChecked
                            ) {
                                daysChecked++
                            }
                        }
                    }
                }

                // With rows A, B and C, checking Monday in C while A and B are already checked
                // gives a count of three, so C is unchecked again.
                if (daysChecked > 2) {
                    checkBox.setChecked(false, false)
                }
            }
        }

        /**
         * The integer type only separates the five weekday boxes. Every type makes the same call.
         */
        private class ReEnrolmentCheckedListener(
            private val type: Int,
            private val target: Any
        ) :
            CompoundButton.OnCheckedChangeListener {

            override fun onCheckedChanged(
                cb: CompoundButton,
                checked: Boolean
            ) {
                // Fires on both check and uncheck, and limitDaySessions ignores unchecks.
                when (type) {
                    0 -> {
                        limitDaySessions(
                            target as ReEnrolmentActivity,
                            cb as CustomCheckbox
                        )
                    }
                    1 -> {
                        limitDaySessions(
                            target as ReEnrolmentActivity,
                            cb as CustomCheckbox
                        )
                    }

                    2 -> {
                        limitDaySessions(
                            target as ReEnrolmentActivity,
                            cb as CustomCheckbox
                        )
                    }
                    3 -> {
                        limitDaySessions(
                            target as ReEnrolmentActivity,
                            cb as CustomCheckbox
                        )
                    }

                    4 -> {
                        limitDaySessions(
                            target as ReEnrolmentActivity,
                            cb as CustomCheckbox
                        )
                    }
                }
            }
        }
    }
}
