/*
 * Shows one child's record for the date given in the fragment arguments. fetchChildDetail asks the
 * data API for that day's stats and the presenter for weather. The fragment implements
 * ChildDetailView, and its showChildDetail and showInfo fill the layout sections from the results.
 * onViewReady reveals optional meal rows from CentreConfig, wires pull-to-refresh and the
 * add-attendance button, and starts the first fetch; refresh and onDataLoaded fetch again.
 * showChildDetail stores the child in mChild, which the add-attendance click reads, so that click
 * depends on an earlier load. When the date is today's, each loaded entity is also sent out as a
 * local broadcast.
 */
package app.childdetail

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.base.adapter.ViewModelFragment
import app.network.DataService
import app.notifications.decoration.CustomTypefaceSpan
import app.session.CentreConfig
import app.session.Prefs
import app.session.SessionPrefs
import app.session.UiHelper
import au.com.dortelio.entity.ChildDetailEntity
import au.com.dortelio.entity.InfoEntity
import au.com.dortelio.entity.ReportEntity
import au.com.dortelio.entity.UserEntity
import au.com.dortelio.eu.R
import au.com.dortelio.ui.preview.PreviewActivity
import com.google.gson.JsonObject
import kotlinx.android.synthetic.main.fragment_child_daily_info.*
import kotlinx.android.synthetic.main.item_child_bottle_detail.view.child_detail_tv_bottle_note
import kotlinx.android.synthetic.main.item_child_detail.view.*
import kotlinx.android.synthetic.main.item_child_note.view.*
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Collections
import java.util.Date
import java.util.Locale

/**
 * The presenter class comes from getViewModelClass. The fragment is passed to bindView in
 * onViewReady, so the presenter can call back into these view methods.
 */
class ChildDailyInfoFragment : ViewModelFragment<ChildDetailView, ChildDetailPresenter>(), ChildDetailView {

    /**
     * Assigned only in showChildDetail from entity.child. Reading it before the first load with a
     * child throws UninitializedPropertyAccessException, which is what the add-attendance click
     * would hit.
     */
    lateinit var mChild: UserEntity

    override fun getViewModelClass(): Class<ChildDetailPresenter>
        = ChildDetailPresenter::class.java

    override fun getLayoutId(): Int {
        return R.layout.fragment_child_daily_info
    }

    /**
     * The progress bar stays visible until showChildDetail hides it. The CentreConfig checks below
     * only ever switch rows to VISIBLE, so a row that is turned off keeps whatever visibility the
     * layout gives it.
     */
    override fun onViewReady() {
        child_detail_progress.visibility = View.VISIBLE
        child_detail_refresh_layout.setOnRefreshListener(this)
        bindView(this)
        if (CentreConfig.isBottleOnDailyInfoShown()) {
            child_detail_ll_bottle.visibility = View.VISIBLE
        }
        if (CentreConfig.isMilkShown()) {
            child_detail_ll_milk.visibility = View.VISIBLE
        }
        if (CentreConfig.isBreakfastShown()) {
            child_detail_ll_breakfast.visibility = View.VISIBLE
        }
        if (CentreConfig.isWaterShown()) {
            child_detail_ll_water.visibility = View.VISIBLE
        }
        // When the second lunch row is hidden, the first lunch label is renamed to the plain lunch
        // string, so a single lunch is not shown as a numbered one.
        if (CentreConfig.isLunch2Shown()) {
            child_detail_ll_lunch2.visibility = View.VISIBLE
        } else {
            child_detail_lb_lunch1.setText(R.string.lunch)
        }
        if (CentreConfig.isLateSnackShown()) {
            child_detail_ll_late_snake.visibility = View.VISIBLE
        }
        if (CentreConfig.isMorningTeaShown()) {
            child_detail_ll_morning_tea.visibility = View.VISIBLE
        }
        if (CentreConfig.isAfternoonTeaShown()) {
            child_detail_ll_afternoon_tea.visibility = View.VISIBLE
        }
        if (CentreConfig.isDinnerShown()) {
            child_detail_ll_dinner.visibility = View.VISIBLE
        }

        // Posts an attendance record for the loaded child and hands the response to
        // AttendanceCallback with the presenter, activity and child captured at click time.
        check_detail_imv_add.setOnClickListener {
            val presenter = viewModel
            val ctx = requireBaseActivity()
            val child = mChild
            // showProgress is a safe call, so it is skipped if the presenter currently has no view
            // attached.
            presenter.view?.showProgress()
            val attendance = JsonObject()
            attendance.addProperty("Token", SessionPrefs.getUserToken())
            attendance.addProperty("StaffId", SessionPrefs.getUserId())
            attendance.addProperty("ChildId", child.id)
            attendance.addProperty("Centre", SessionPrefs.getCentreName())
            attendance.addProperty("CentreId", SessionPrefs.getCentreId())
            // The request body nests the fields under one key: {"attendance": {Token, StaffId,
            // ChildId, Centre, CentreId}}, with every value taken from the session prefs except
            // ChildId.
            val body = JsonObject()
            body.add("attendance", attendance)
            DataService().dataApi.addAttendances(body).enqueue(AttendanceCallback(presenter, ctx, child))
        }
        // The first fetch runs only after the refresh and click listeners are wired, so a fast
        // response finds the screen ready.
        fetchChildDetail()
    }

    /**
     * Pull-to-refresh reloads the same date and child; showChildDetail later clears the spinner
     * through isRefreshing = false.
     */
    override fun onRefresh() {
        fetchChildDetail()
    }

    override fun onDataLoaded() {
        fetchChildDetail()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun showStatus(success: Boolean, message: String, profileImv: String) {
    }

    /**
     * A null entity hides the UV alert row and clears its text, so an earlier alert does not stay
     * on screen after a reload with no data.
     */
    override fun showInfo(entity: InfoEntity?) {
        if (entity == null) {
            child_detail_ll_uv_alert.visibility = View.GONE
            child_detail_tv_uv_alert.text = ""
        } else {
            child_detail_ll_uv_alert.visibility = View.VISIBLE
            child_detail_tv_uv_alert.text = entity.uv
        }
    }

    /**
     * Sends a local broadcast with action "intent_filter_child_detail" and the entity under
     * "intent_detail_entity". Receivers have to cope with a null extra, because showChildDetail
     * calls this before it checks for null.
     */
    private fun broadcastChildDetail(entity: ChildDetailEntity?) {
        val intent = Intent("intent_filter_child_detail").apply {
            putExtra("intent_detail_entity", entity)
        }
        LocalBroadcastManager.getInstance(requireBaseActivity()).sendBroadcast(intent)
    }

    /**
     * Missing argument keys fall back to "", and those empty strings are sent to the API
     * unchanged. Each call builds a new DataService. The weather request uses the same date and
     * the stored "pref_centre_location", or "" if that pref is not set.
     */
    fun fetchChildDetail() {
        val date = requireArguments().getString("detail_child_date", "")
        val id = requireArguments().getString("detail_child_id", "")
        DataService().dataApi.getDailyStats(
                SessionPrefs.getCentreId(), SessionPrefs.getUserId(), SessionPrefs.getUserToken(), id, date
        ).enqueue(ChildDetailCallback(viewModel, requireBaseActivity()))
        viewModel.fetchWeather(date, Prefs.getString("pref_centre_location", ""))
    }

    /**
     * Appends one bold-titled menu section and skips null or empty content, so absent meals leave
     * no gap. The blank-line separator goes in only when text already exists, so there is no
     * leading blank line. Example: if the title string is Breakfast and the content is Toast, an
     * empty builder becomes "Breakfast:\nToast", and the span covers 0 to 11 ("Breakfast:\n") but
     * not the content.
     */
    private fun appendMenuItem(builder: SpannableStringBuilder, @StringRes titleRes: Int, content: String?) {
        if (content.isNullOrEmpty()) return
        if (builder.isNotEmpty()) {
            builder.append("\n\n")
        }
        // The font is loaded from assets on every call. A RuntimeException during the load falls
        // back to the platform default bold typeface, so a missing asset still gives a bold title.
        val titleFont = try {
            Typeface.createFromAsset(requireBaseActivity().assets, "fonts/Roboto-Bold.ttf")
        } catch (ex: RuntimeException) {
            Typeface.defaultFromStyle(Typeface.BOLD)
        }
        val start = builder.length
        builder.append(resources.getString(titleRes)).append(":\n")
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps the content appended afterwards out of the bold span.
        builder.setSpan(CustomTypefaceSpan(titleFont), start, builder.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        builder.append(content)
    }

    /**
     * Fills every section from the loaded entity. It runs once per fetch, so each list container
     * is cleared before items are added again.
     */
    @SuppressLint("InflateParams", "SetTextI18n")
    override fun showChildDetail(entity: ChildDetailEntity?) {
        // Progress and refresh indicators are stopped before the null check, so a failed or empty
        // load still ends the loading state.
        child_detail_progress.visibility = View.GONE
        child_detail_refresh_layout.isRefreshing = false

        // Today's date is formatted as yyyy-MM-dd in the device time zone and compared as a string
        // with the argument date. The broadcast goes out for today only, and it goes out before
        // the null return.
        val date = requireArguments().getString("detail_child_date", "")
        val cal = Calendar.getInstance()
        cal.time = Date()
        cal.add(Calendar.DAY_OF_MONTH, 0)
        val current = android.text.format.DateFormat.format("yyyy-MM-dd", cal.time).toString()
        if (current == date) broadcastChildDetail(entity)
        if (entity == null) return
        val inflater = LayoutInflater.from(requireBaseActivity())

        // Notes are listed newest-to-oldest in whatever order the entity supplies. Each row shows
        // "staff - MMM dd, yyyy", and dateAdded.date is passed to Date as epoch milliseconds.
        if (!entity.notes.isNullOrEmpty()) {
            child_detail_ll_note.visibility = View.VISIBLE
            child_detail_ll_note_list.removeAllViews()
            for (note in entity.notes!!) {
                val item = inflater.inflate(R.layout.item_child_note, null) as LinearLayout
                item.item_child_note_tv_staff.text = java.lang.String.format(
                        Locale.US,
                        "%s - %s",
                        note.staff,
                        SimpleDateFormat("MMM dd, yyyy", Locale.US).format(Date(note.dateAdded!!.date))
                )
                item.item_child_note_tv_notes.text = note.notes

                // Only notes with a media URL get a thumbnail. Tapping it opens PreviewActivity
                // with the URL, a remote (not local) flag and position 0.
                if (!note.mediaUrl.isNullOrEmpty()) {
                    item.item_child_note_imv.visibility = View.VISIBLE
                    UiHelper.loadImageWithPlaceholder(requireBaseActivity(), item.item_child_note_imv, note.mediaUrl, 0)
                    item.item_child_note_imv.setOnClickListener {
                        val ctx = requireBaseActivity()
                        val intent = Intent(ctx, PreviewActivity::class.java)
                        intent.putExtra("intent_preview_media", note.mediaUrl)
                        intent.putExtra("intent_preview_is_local", false)
                        intent.putExtra("intent_preview_media_post", 0)
                        ctx.startActivity(intent)
                    }
                } else {
                    item.item_child_note_imv.visibility = View.GONE
                }
                child_detail_ll_note_list.addView(item)
            }
        }

        // entity.child must be present; the !! throws otherwise. From here on, the add-attendance
        // click can read the child.
        mChild = entity.child!!
        // The medication container is shown when either block below applies. An allergy counts
        // only when isAllergies is true and a description exists.
        var hasSevere = false
        if (!mChild.severeMedicalCondition.isNullOrEmpty()) {
            hasSevere = true
            child_detail_ll_severe.visibility = View.VISIBLE
            child_detail_tv_severe.text = mChild.severeMedicalCondition
        }
        if (mChild.isAllergies && !mChild.allergiesDescription.isNullOrEmpty()) {
            hasSevere = true
            child_detail_ll_allergy.visibility = View.VISIBLE
            child_detail_tv_allergy.text = mChild.allergiesDescription
        }
        child_detail_ll_medication.visibility = if (hasSevere) View.VISIBLE else View.GONE

        // Changes the attendance title to "<attendance> (MMM dd, yyyy)" using the argument date.
        // If the date cannot be parsed, the title keeps the text set by the layout.
        try {
            val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(date)
            child_detail_tv_title_attendance.text = String.format("%s (%s)", getString(R.string.attendance), SimpleDateFormat("MMM dd, yyyy", Locale.US).format(dateFormat))
        } catch (e: ParseException) {
            // an unparsable date leaves the title unchanged
        }

        // Daily info is hidden only for a date after now. The parsed date is local midnight, so
        // today still shows, because now is not before today's midnight. An empty date also keeps
        // the section shown.
        val daily = entity.dailyInformation
        var showDailyInfo = true
        if (!date.isNullOrEmpty()) {
            try {
                val selectedDate = SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(date)!!
                val currentDate = Date()
                showDailyInfo = !currentDate.before(selectedDate)
            } catch (e: ParseException) {
                // an unparsable date keeps the daily info visible
            }
        }
        // The daily section needs both a date that is not in the future and non-null
        // dailyInformation; otherwise the whole block is hidden.
        if (showDailyInfo && daily != null) {

            child_detail_ll_daily.visibility = View.VISIBLE
            // In portion mode, each meal text shows an amount and note after
            // UiHelper.applyPortionDefaults has run on daily. The defaults are applied before any
            // value is read.
            if (Prefs.getBoolean("PREF_CONFIG_DAILY_SHOW_PORTIONS")) {
                child_detail_tv_lunch_2.visibility = View.VISIBLE
                child_detail_tv_lunch_1.visibility = View.VISIBLE
                child_detail_tv_breakfast.visibility = View.VISIBLE
                child_detail_tv_late_snake.visibility = View.VISIBLE
                child_detail_tv_dinner.visibility = View.VISIBLE
                child_detail_tv_morning_tea.visibility = View.VISIBLE
                child_detail_tv_afternoon_tea.visibility = View.VISIBLE
                UiHelper.applyPortionDefaults(daily)
                child_detail_tv_lunch_2.setNumOfMeal(daily.lunch2, daily.lunch2Note)
                child_detail_tv_lunch_1.setNumOfMeal(daily.lunch1, daily.lunch1Note)
                child_detail_tv_dinner.setNumOfMeal(daily.dinner, daily.dinnerNote)
                child_detail_tv_breakfast.setNumOfMeal(daily.breakfast, daily.breakfastNote)
                child_detail_tv_late_snake.setNumOfMeal(daily.lateSnake, daily.lateSnackNote)
                child_detail_tv_morning_tea.setNumOfMeal(daily.morningTea, daily.morningTeaNote)
                child_detail_tv_afternoon_tea.setNumOfMeal(daily.afternoonTea, daily.afternoonTeaNote)
            } else {
                // Without portions, a meal's tick appears when its text is exactly "yes" or its
                // number is not zero. Example: lunch1Text "Yes" with lunch1 0.0 shows no tick,
                // because the string compare is case-sensitive.
                if ("yes" == daily.lunch2Text || daily.lunch2 != 0.0) {
                    child_detail_imv_lunch2.visibility = View.VISIBLE
                }
                if ("yes" == daily.lunch1Text || daily.lunch1 != 0.0) {
                    child_detail_imv_lunch1.visibility = View.VISIBLE
                }
                if ("yes" == daily.breakfastText || daily.breakfast != 0.0) {
                    child_detail_imv_breakfast.visibility = View.VISIBLE
                }
                if ("yes" == daily.afternoonTeaText || daily.afternoonTea != 0.0) {
                    child_detail_imv_afternoon_tea.visibility = View.VISIBLE
                }
                if ("yes" == daily.morningTeaText || daily.morningTea != 0.0) {
                    child_detail_imv_morning_tea.visibility = View.VISIBLE
                }
                if ("yes" == daily.lateSnakeText || daily.lateSnake != 0.0) {
                    child_detail_imv_late_snake.visibility = View.VISIBLE
                }
                if ("yes" == daily.dinnerText || daily.dinner != 0.0) {
                    child_detail_imv_dinner.visibility = View.VISIBLE
                }
            }

            // Meal notes are shown in both modes, each only when it is non-empty.
            if (!daily.breakfastNote.isNullOrEmpty()) {
                child_detail_tv_breakfast_note.visibility = View.VISIBLE
                child_detail_tv_breakfast_note.text = daily.breakfastNote
            }
            if (!daily.morningTeaNote.isNullOrEmpty()) {
                child_detail_tv_morning_note.visibility = View.VISIBLE
                child_detail_tv_morning_note.text = daily.morningTeaNote
            }
            if (!daily.lunch1Note.isNullOrEmpty()) {
                child_detail_tv_lunch1_note.visibility = View.VISIBLE
                child_detail_tv_lunch1_note.text = daily.lunch1Note
            }
            if (!daily.lunch2Note.isNullOrEmpty()) {
                child_detail_tv_lunch2_note.visibility = View.VISIBLE
                child_detail_tv_lunch2_note.text = daily.lunch2Note
            }
            if (!daily.afternoonTeaNote.isNullOrEmpty()) {
                child_detail_tv_afternoon_note.visibility = View.VISIBLE
                child_detail_tv_afternoon_note.text = daily.afternoonTeaNote
            }
            if (!daily.lateSnackNote.isNullOrEmpty()) {
                child_detail_tv_late_note.visibility = View.VISIBLE
                child_detail_tv_late_note.text = daily.lateSnackNote
            }

            if (!daily.dinnerNote.isNullOrEmpty()) {
                child_detail_tv_dinner_note.visibility = View.VISIBLE
                child_detail_tv_dinner_note.text = daily.dinnerNote
            }

            // The insect row shows for any non-empty value other than "no" in any case. Example:
            // "No" hides it, while "applied" shows it.
            val showInsect = !daily.insectRepellent.isNullOrEmpty() && !daily.insectRepellent.equals("no", ignoreCase = true)
            child_detail_ll_insect.visibility = if (showInsect) View.VISIBLE else View.GONE
            // With bottle adjusting on, the number is truncated by toInt, so 0.9 becomes 0 and
            // hides the row. Otherwise the free-text bottleText decides whether the row shows.
            if (Prefs.getBoolean("PREF_CONFIG_BOTTLE_ON_DAILY_INFO")) {
                if (Prefs.getBoolean("PREF_CONF_DAILY_CAN_BOTTLE_ADJUST")) {
                    if (daily.bottle.toInt() != 0) {
                        child_detail_ll_bottle.visibility = View.VISIBLE
                        child_detail_tv_bottle_value.setNumOfMeal(daily.bottle.toInt())
                    } else {
                        child_detail_ll_bottle.visibility = View.GONE
                    }
                } else {
                    if (daily.bottleText != null && !daily.bottleText.isNullOrEmpty()) {
                        child_detail_ll_bottle.visibility = View.VISIBLE
                        child_detail_tv_bottle_value.setText(daily.bottleText)
                    } else {
                        child_detail_ll_bottle.visibility = View.GONE
                    }
                }
            }

            // Each bottle row shows its staff, "<amount>mls" and the time. When a note is present,
            // the three columns get top padding of child_detail_spacing, so they line up with the
            // note line.
            if (Prefs.getBoolean("PREF_CONFIG_BOTTLE_FEATURE") && daily.bottles != null) {
                child_detail_ll_bottles.visibility = View.VISIBLE
                child_detail_ll_bottles_list.removeAllViews()
                val padding = resources.getDimensionPixelOffset(R.dimen.child_detail_spacing)
                for (bottle in daily.bottles!!) {
                    val item = inflater.inflate(R.layout.item_child_bottle_detail, null) as LinearLayout
                    item.item_child_detail_staff.text = bottle.staff
                    item.item_child_detail_action.text = bottle.amount.toString() + "mls"
                    // bottleTimeDate must be non-null; the !! throws for a bottle without a time.
                    item.item_child_detail_time.text = bottle.bottleTimeDate!!.getDateString("hh:mm a")
                    if (!bottle.note.isNullOrEmpty()) {
                        item.child_detail_tv_bottle_note.text = bottle.note
                        item.child_detail_tv_bottle_note.visibility = View.VISIBLE
                        item.item_child_detail_staff.setPadding(0, padding, 0, 0)
                        item.item_child_detail_action.setPadding(0, padding, 0, 0)
                        item.item_child_detail_time.setPadding(0, padding, 0, 0)
                    }
                    child_detail_ll_bottles_list.addView(item)
                }
            }

            // Both sunscreen rows appear once the pref is on, but a tick shows only for the exact
            // value "yes".
            if (Prefs.getBoolean("PREF_CONFIG_DAILY_SHOW_SUNSCREEN")) {
                child_detail_ll_sun_am.visibility = View.VISIBLE
                child_detail_ll_sun_pm.visibility = View.VISIBLE
                if (daily.sunScreenAm == "yes") child_detail_imv_sun_am.visibility = View.VISIBLE
                if (daily.sunScreenPm == "yes") child_detail_imv_sun_pm.visibility = View.VISIBLE
            }
            // Milk and water values are set whenever the daily section shows, whatever their row
            // visibility.
            child_detail_tv_milk_value.setNumOfMeal(daily.milk)
            child_detail_tv_water_value.setNumOfMeal(daily.water)

        } else {
            child_detail_ll_daily.visibility = View.GONE
        }

        // Only the sleep list of the first calvoTor entry is read. It is sorted by timestamp when
        // it has more than one record, so the sleep and woke pairing below follows time order.
        if (!entity.calvoTor.isNullOrEmpty()) {
            // Only the first calvoTor entry's list is used.
            val sleep = entity.calvoTor!![0].sleep
            if (!sleep.isNullOrEmpty()) {
                if (sleep.size > 1) Collections.sort(sleep, TimestampComparator<ReportEntity>())
                child_detail_ll_sleep.visibility = View.VISIBLE
                child_detail_ll_sleep_list.removeAllViews()
                var totalDuration: Long = 0
                var sleepTimeStart: Long = 0
                var sleepTimeTotal = getString(R.string.slept_for) + " : "
                // A "sleep" record sets the start time, and a later "woke" record closes the
                // interval. Example: sleep at 12:00 and woke at 13:30 gives 5,400,000 ms. A second
                // "sleep" before a woke replaces the start, and a "woke" with no start is ignored.
                for (calvoTor in sleep) {
                    val item = inflater.inflate(R.layout.item_child_detail, null) as LinearLayout
                    item.item_child_detail_time.text = calvoTor.timestamp!!.getDateString("hh:mm a")
                    item.item_child_detail_action.text = calvoTor.position
                    item.item_child_detail_staff.text = calvoTor.userName
                    // position is lowercased with Locale.US, so "Sleep" and "WOKE" still match. A
                    // null position throws.
                    val type = calvoTor.position!!.lowercase(Locale.US)
                    if (type == "sleep" || type == "woke" || type == "rest") {
                        when (type) {
                            "sleep" -> sleepTimeStart = calvoTor.timestamp!!.date
                            "woke" -> if (sleepTimeStart != 0L) {
                                val duration = calvoTor.timestamp!!.date - sleepTimeStart
                                val formatTime = viewModel.formatDuration(requireBaseActivity(), duration)
                                // Only durations whose formatted text is non-empty are added to
                                // both the summary text and the running total.
                                if (formatTime.isNotEmpty()) {
                                    sleepTimeTotal = sleepTimeTotal + formatTime + " | "
                                    totalDuration += duration
                                }
                                // Resetting the start after each woke stops one sleep record from
                                // being paired with two woke records.
                                sleepTimeStart = 0
                            }
                        }
                        // setFont(1) is applied to all three columns of sleep, woke and rest rows
                        // only, so other positions keep the default look.
                        item.item_child_detail_time.setFont(1)
                        item.item_child_detail_action.setFont(1)
                        item.item_child_detail_staff.setFont(1)
                    }
                    child_detail_ll_sleep_list.addView(item)
                }
                // A centred bold summary row, "<slept_for> : d1 | d2 | <total>: t", is added only
                // when the formatted total is non-empty.
                val formatSleepTime = viewModel.formatDuration(requireBaseActivity(), totalDuration)
                if (formatSleepTime.isNotEmpty()) {
                    sleepTimeTotal += getString(R.string.total) + ": " + formatSleepTime
                    val sleepItem = inflater.inflate(R.layout.item_child_detail, null) as LinearLayout
                    sleepItem.item_child_detail_time.visibility = View.GONE
                    sleepItem.item_child_detail_staff.visibility = View.GONE
                    sleepItem.item_child_detail_action.text = sleepTimeTotal
                    sleepItem.item_child_detail_action.textAlignment = View.TEXT_ALIGNMENT_CENTER
                    sleepItem.item_child_detail_action.setTypeface(null, Typeface.BOLD)
                    child_detail_ll_sleep_list.addView(sleepItem)
                }
            }
        }
        // Each sytalio row shows its time, changeBy and changeType. The timestamp must be
        // non-null.
        if (!entity.sytalioChanges.isNullOrEmpty()) {
            child_detail_ll_sytalio.visibility = View.VISIBLE
            child_detail_ll_sytalio_list.removeAllViews()
            for (sytalio in entity.sytalioChanges!!) {
                val item = inflater.inflate(R.layout.item_child_detail, null) as LinearLayout
                item.item_child_detail_time.text = sytalio.timestamp!!.getDateString("hh:mm a")
                item.item_child_detail_staff.text = sytalio.changeBy
                item.item_child_detail_action.text = sytalio.changeType
                child_detail_ll_sytalio_list.addView(item)
            }
        }
        // Sunscreen rows show only time and staff; the action column is removed.
        if (!entity.sunscreens.isNullOrEmpty()) {
            child_detail_ll_sunscreen.visibility = View.VISIBLE
            child_detail_ll_sunscreen_list.removeAllViews()
            for (sunscreen in entity.sunscreens!!) {
                val item = inflater.inflate(R.layout.item_child_detail, null) as LinearLayout
                item.item_child_detail_time.text = sunscreen.appliedTime!!.getDateString("hh:mm a")
                item.item_child_detail_staff.text = sunscreen.staff
                item.item_child_detail_action.visibility = View.GONE
                child_detail_ll_sunscreen_list.addView(item)
            }
        }

        // Each row reads "<value>°<temperature_c>". The value is bold unless it parses to a number
        // from 36.0 to 37.5 inclusive. Example: "36.8" is normal, while "37.6" or "abc" (which
        // parses to null) is bold.
        if (!entity.temperature.isNullOrEmpty()) {
            child_detail_ll_temperature.visibility = View.VISIBLE
            child_detail_ll_temperature_list.removeAllViews()
            for (temperature in entity.temperature!!) {
                val item = inflater.inflate(R.layout.item_child_detail, null) as LinearLayout
                item.item_child_detail_time.text = temperature.temperatureTime!!.getDateString("hh:mm a")
                item.item_child_detail_staff.text = temperature.staff
                item.item_child_detail_action.text = String.format("%s°%s", temperature.temperature, getString(R.string.temperature_c))
                val temp = temperature.temperature!!.toDoubleOrNull()
                val fontStyle = if (temp != null && temp in 36.0..37.5) {
                    Typeface.NORMAL
                } else {
                    Typeface.BOLD
                }
                item.item_child_detail_action.setTypeface(item.item_child_detail_action.typeface, fontStyle)
                child_detail_ll_temperature_list.addView(item)
            }
        }

        // The add button shows only for today's date, an empty attendance, a non-empty user type
        // other than parent (ignoring case) and a child not attending. INVISIBLE rather than GONE
        // keeps its space in the layout.
        val report = entity.attendance
        if (report != null) {
            var showAdd = false
            if (current == date) {
                if (report.isEmptyAttendance) {
                    val userType = Prefs.getString("pref_user_type", "")
                    if (userType.isNotEmpty() && !userType.equals("parent", ignoreCase = true) && !report.isAttending) {
                        showAdd = true
                    }
                }
            }
            check_detail_imv_add.visibility = if (showAdd) View.VISIBLE else View.INVISIBLE

            child_detail_ll_attendances.visibility = View.VISIBLE
            var notAttend = false
            // A child counts as not attending when isAttending is false and a sign-in parent id
            // exists. That replaces the sign-in and sign-out rows with the "did not attend
            // (parent)" line and, if present, the signature image.
            if (!report.isAttending && !report.signInParentId.isNullOrEmpty()) {
                notAttend = true
                child_detail_ll_not_attend.visibility = View.VISIBLE
                child_detail_tv_not_attend.text = java.lang.String.format("%s (%s)", getString(R.string.did_not_attend), report.signInParent)
                if (!report.signatureIn.isNullOrEmpty()) {
                    UiHelper.loadImageResized(requireBaseActivity(), child_detail_imv_not_attend_sign, report.signatureIn, 0, 0)
                    child_detail_imv_not_attend_sign.visibility = View.VISIBLE
                }
            }
            if (!notAttend) {
                child_detail_ll_sign_in.visibility = View.VISIBLE
                child_detail_ll_sign_out.visibility = View.VISIBLE
                // Sign-in and sign-out default to "--" when no parent id is recorded. With an id,
                // "parent (hh:mm a)" is shown, and the time field must then be non-null.
                var signIn = "--"
                if (!report.signInParentId.isNullOrEmpty()) {
                    signIn = String.format(
                            Locale.US,
                            "%s (%s)",
                            report.signInParent,
                            report.signIn!!.getDateString("hh:mm a")
                    )
                }
                child_detail_tv_sign_in_value.text = signIn
                if (!report.signOutParentId.isNullOrEmpty()) {
                    child_detail_tv_sign_out_value.text = String.format(
                            Locale.US,
                            "%s (%s)",
                            report.signOutParent,
                            report.signOut!!.getDateString("hh:mm a")
                    )
                } else {
                    child_detail_tv_sign_out_value.text = "--"
                }
            }

            // Comments come first and the handover is added after a newline. With empty comments
            // the text starts with that newline; for example, handover "Slept well" becomes
            // "\nSlept well".
            var handover = if (!report.comments.isNullOrEmpty()) report.comments!! else ""
            if (!report.handover.isNullOrEmpty()) {
                handover += "\n" + report.handover
            }
            if (handover.isNotEmpty()) {
                child_detail_tv_title_handover.visibility = View.VISIBLE
                child_detail_tv_handover.visibility = View.VISIBLE
                child_detail_tv_handover.text = handover
            }

        }

        // Menu sections are built in a fixed order, and the late snack title uses
        // lateAfternoonTea. Notes go last, unstyled, followed by ":\n".
        val menu = entity.menu
        if (menu != null) {
            val menuBd = SpannableStringBuilder()
            appendMenuItem(menuBd, R.string.breakfast, menu.breakFast)
            appendMenuItem(menuBd, R.string.morning_tea, menu.morningTea)
            appendMenuItem(menuBd, R.string.late_snack, menu.lateAfternoonTea)
            appendMenuItem(menuBd, R.string.lunch, menu.lunch)
            appendMenuItem(menuBd, R.string.afternoon_tea, menu.afternoonTea)
            appendMenuItem(menuBd, R.string.dinner, menu.dinner)
            if (!menu.notes.isNullOrEmpty()) {
                menuBd.append("\n\n")
                menuBd.append(menu.notes).append(":\n")
            }
            val menuContent = menuBd.toString()
            // The menu text is set as SPANNABLE so the bold title spans from appendMenuItem are
            // kept. The row is shown only when some section produced text.
            if (menuContent.isNotEmpty()) {
                child_detail_ll_menu.visibility = View.VISIBLE
                child_detail_tv_menu.setText(menuBd, TextView.BufferType.SPANNABLE)
                child_detail_tv_menu.setFont(0)
            }
            // The menu picture is shown separately, so it can appear even when the menu text is
            // empty.
            if (!menu.picture.isNullOrEmpty()) {
                child_detail_media_menu.visibility = View.VISIBLE
                child_detail_media_menu.setMedia(requireBaseActivity(), menu.picture)
            }
        }

    }

    /**
     * Sorts in ascending order of timestamp.date. Each element is cast to ReportEntity, so other
     * element types throw ClassCastException, and a null timestamp throws on the !!.
     */
    class TimestampComparator<T> : Comparator<T> {
        override fun compare(first: T, second: T): Int {
            val r0 = first as ReportEntity
            val r1 = second as ReportEntity
            return r0.timestamp!!.date.compareTo(r1.timestamp!!.date)
        }
    }

    companion object {
        const val UNSET_VALUE = 0
    }
}
