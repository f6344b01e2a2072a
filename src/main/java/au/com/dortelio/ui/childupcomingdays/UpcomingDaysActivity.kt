/*
 * Shows a child's attendance entries as a swipeable list and a toggleable calendar, filtered by a
 * spinner choice of upcoming, previous or not-attending days. Choosing a filter, pulling to
 * refresh or scrolling to the bottom calls loadReports, which requests a page of 50 entries.
 * AttendanceListCallback sends the reply through the view model back into onUpcomingDaysLoaded.
 * That method either replaces or extends the shared reports list and rebuilds the calendar events
 * from it. Row actions either open a not-attending dialog or upload a drawn signature and then
 * send the attendance update, whose outcome arrives in onSignatureSaved.
 */
package au.com.dortelio.ui.childupcomingdays

import android.app.AlertDialog
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.CheckBox
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.network.DataService
import app.service.UploadResultReceiver.UploadCallback
import upcoming.days.AttendanceListCallback
import upcoming.days.SignatureSaveListener
import upcoming.days.UpdateSignatureCallback
import upcoming.days.UpcomingDaysAdapter
import upcoming.days.UpcomingDaysPresenter
import upcoming.days.UpcomingDaysView
import app.notifications.decoration.DividerItemDecoration
import app.recycler.EdgeScrollListener
import app.recycler.RowActionListener
import app.session.getCentreId
import app.session.SessionPrefs
import app.session.getUserId
import app.session.getUserToken
import app.session.UserRequests
import au.com.dortelio.entity.BaseEntity
import au.com.dortelio.entity.CalendarEntity
import au.com.dortelio.entity.ReportEntity
import au.com.dortelio.eu.R
import au.com.dortelio.mvvm.base.BaseViewModelActivity
import au.com.dortelio.ui.view.CalendarView
import au.com.dortelio.ui.view.LinearLayoutManagerWrapper
import au.com.dortelio.ui.view.SignatureView
import com.google.gson.JsonObject
import kotlinx.android.synthetic.main.activity_upcoming_days.*
import kotlinx.android.synthetic.main.dialog_not_attending.view.*
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Acts as its own view, row-action handler, refresh listener and calendar month listener, so each
 * of these callbacks lands on this instance and shares mAdapter, mChildId and reports.
 */
class UpcomingDaysActivity :
    BaseViewModelActivity<UpcomingDaysView, UpcomingDaysPresenter>(),
    UpcomingDaysView, RowActionListener,
    SwipeRefreshLayout.OnRefreshListener, CalendarView.OnDateChangeListener {

    /**
     * Created anew on each non-append load in onUpcomingDaysLoaded; append loads and saved
     * signatures only notify it, so it must already exist when those paths run.
     */
    private lateinit var mAdapter: UpcomingDaysAdapter

    /**
     * Child whose attendances are requested; set in initViews, which returns early when the extra
     * is absent, leaving the listeners below unset.
     */
    private lateinit var mChildId: String

    /**
     * Loaded entries in list order; its size is the offset of the next page, and updateCalendar
     * derives the calendar events from it.
     */
    private var reports = arrayListOf<ReportEntity>()

    override fun getViewModelClass(): Class<UpcomingDaysPresenter> {
        return UpcomingDaysPresenter::class.java
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_upcoming_days
    }

    override fun setupToolbar() {
        super.setupToolbar()
        // Falls back to an empty title when the child-name extra is missing.
        var title = intent.getStringExtra("intent_injury_child_name") ?: ""
        // the tablet layout variant carries this id, so the heading is prefixed there
        val tabletView = LayoutInflater.from(this).inflate(
            R.layout.layout_tablet, null)
        val layoutTablet = tabletView.findViewById<View>(R.id.layout_tablet)
        if (layoutTablet != null) {
            // The heading string comes first, then a dash, then the child name read above.
            title = String.format("%s - %s", getString(
                R.string.attendance_history), title)
        }
        toolbar_txt_title.text = title
        toolbar_btn_left.setImageResource(
            R.drawable.ic_action_back)
        toolbar_btn_right.setImageResource(
            R.drawable.ic_tab_calendar)
    }

    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)
        // Attaches this activity as the presenter's view before the spinner listener set below can
        // start a load.
        attachView(this)
        mChildId = intent.getStringExtra("intent_injury_child") ?: return
        upcoming_days_refresh_layout.setOnRefreshListener(this)
        upcoming_days_recycler_view.addOnScrollListener(scrollListener)
        upcoming_days_spn_filter.apply {
            adapter = ArrayAdapter(
                this@UpcomingDaysActivity,
                R.layout.item_spn_language_drop_down,
                resources.getStringArray(R.array.attendance_history_filter)
            )
            // SRC_ATOP keeps the spinner background's shape while painting it in the primary
            // colour.
            background.setColorFilter(
                getColor(R.color.colorPrimary),
                PorterDuff.Mode.SRC_ATOP
            )
        }
        upcoming_days_recycler_view?.apply {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManagerWrapper(
                this@UpcomingDaysActivity, RecyclerView.VERTICAL, false)
            addItemDecoration(
                DividerItemDecoration(this@UpcomingDaysActivity,
                    R.drawable.divider_line)
            )
        }
        upcoming_days_calendar_view.setOnDateChangeListener(this)
        upcoming_days_spn_filter.apply {
            // Every selection, including the one made programmatically below, reloads from offset
            // 0, so the list is replaced rather than extended.
            onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                    loadReports(0)
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {

                }
            }
            // Starts on the second filter entry; the resulting selection callback makes the first
            // load.
            setSelection(1)
        }
    }

    override fun onRefresh() {
        loadReports(0)
    }

    /**
     * Receives each page from the presenter: with append set, the page is added to the existing
     * list, otherwise the list and adapter are replaced. A null list only stops the refresh
     * indicator.
     */
    override fun onUpcomingDaysLoaded(list: List<ReportEntity>?, append: Boolean) {
        upcoming_days_refresh_layout.isRefreshing = false
        if (list == null) return
        if (append) {
            reports.addAll(list)
            updateCalendar()
            mAdapter.notifyDataSetChanged()
        } else {
            val filterText = upcoming_days_spn_filter.selectedItem.toString()
            // Only the upcoming filter gets swipe mode 3; every other filter gets 0.
            if (filterText == getString(R.string.upcoming_attendance))
                upcoming_days_recycler_view.setSwipeMode(3)
            else upcoming_days_recycler_view.setSwipeMode(0)

            // The adapter receives the filter label along with the list, and the adapter and
            // calendar now share this same list instance.
            reports = list as ArrayList<ReportEntity>
            mAdapter = UpcomingDaysAdapter(this,
                upcoming_days_spn_filter.selectedItem.toString(), reports)
            updateCalendar()
            upcoming_days_recycler_view.adapter = mAdapter
        }
    }

    /**
     * Maps the displayed filter label to the status string sent to the API; a label matching none
     * of the three is sent unchanged.
     */
    private fun loadReports(offset: Int) {
        upcoming_days_refresh_layout.isRefreshing = true
        var statusRes = upcoming_days_spn_filter.selectedItem.toString()
        statusRes = when (statusRes) {
            getString(R.string.upcoming_attendance) -> {
                "upcoming"
            }
            getString(R.string.previous_attendance) -> {
                "previous"
            }
            getString(R.string.absent_attendance) -> {
                "notattending"
            }
            else -> statusRes
        }

        // pages of 50 entries, starting at the given offset
        DataService().dataApi.getChildAttendances(
            getCentreId(), statusRes, mChildId, SessionPrefs.getUserId(), getUserToken(),
            offset, 50)
            .enqueue(AttendanceListCallback(viewModel, offset))
    }

    /**
     * Pages by using the current count as the next offset: with 50 entries loaded, reaching the
     * bottom requests 50 entries starting at offset 50.
     */
    private val scrollListener = object : EdgeScrollListener() {
        override fun onBottomReached() {
            loadReports(reports.size)
        }

        override fun onTopReached() {

        }

        override fun onScrollUp() {

        }

        override fun onScrollDown() {

        }
    }

    /**
     * Only redraws the calendar for the new month; no entries are reloaded.
     */
    override fun onDateChanged(year: Int, month: Int) {
        upcoming_days_calendar_view.refreshView()
    }

    /**
     * The delete button opens the not-attending dialog, and any other view is treated as the
     * signature row layout.
     */
    override fun onRowAction(entity: Any?, view: View, position: Int) {
        val report = entity as ReportEntity
        if (view.id == R.id.item_notification_btn_delete) {
            upcoming_days_recycler_view.closeOpenedItems()

            val dialogView = LayoutInflater.from(this).inflate(
                R.layout.dialog_not_attending, null)
            val alertDialogBuilder = AlertDialog.Builder(this)
            alertDialogBuilder.setCancelable(true)
            alertDialogBuilder.setView(dialogView)

            // The title puts the popup heading on one line, then the child with the attendance
            // date in brackets.
            val title = String.format("%s\n%s(%s)",
                getString(R.string.main_popup_not_attending),
                report.child, report.attendanceDate)

            val dialogBtnOK = dialogView.dialog_non_attendance_btn_ok
            val tvTitle = dialogView.dialog_non_attendance_lb_title
            val dialogTxtComment = dialogView.dialog_non_attendance_edt_comment
            val dialogTxtSignature = dialogView.dialog_non_attendance_signature_view

            tvTitle.text = title
            dialogTxtComment.setHint(R.string.comments_reason)
            dialogTxtSignature.setHint(R.string.signature)

            val alertDialog = alertDialogBuilder.create()
            // The signature view, comment field, report and dialog are handed to
            // SignatureSaveListener, which handles the OK press.
            dialogBtnOK.setOnClickListener(
                SignatureSaveListener(this, dialogTxtSignature, report, dialogTxtComment, alertDialog))
            alertDialog.show()

            return
        }
        // attendance signature
        val llSignature = view as LinearLayout
        // Nothing happens until the agreement box is checked, and an empty pad shows a prompt
        // instead of uploading.
        val cbAgree = llSignature.findViewById<CheckBox>(R.id.item_upcoming_days_cb_agreement)
        val signatureView: SignatureView = llSignature.findViewById(R.id.item_upcoming_days_sv)
        if (!cbAgree.isChecked) return
        if (signatureView.isEmpty) {
            showMessageRes(R.string.must_sign_signature)
            return
        }
        // Progress stays shown until the upload returns no data or onSignatureSaved runs.
        showProgress()
        val bmSign = signatureView.signaturePad.signatureBitmap
        UserRequests.uploadSignatureImage(this, bmSign, object : UploadCallback {

            override fun onResult(resultCode: Int, data: Bundle?) {
                // A null result bundle is treated as a failed upload.
                if (data == null) {
                    showMessageRes(R.string.injury_report_media_fails)
                    hideProgress()
                    return
                } else {  // signature is uploaded
                    // The bitmap is recycled only after a successful upload; the failure path
                    // leaves it as is.
                    bmSign.recycle()
                    val signUrl = data.getString("intent_upload_service_media_url") as String
                    val attendance = JsonObject()
                    attendance.addProperty("Token", getUserToken())
                    attendance.addProperty("StaffId", SessionPrefs.getUserId())
                    attendance.addProperty("ChildId", mChildId)
                    attendance.addProperty("Signature", signUrl)
                    attendance.addProperty("CentreId", getCentreId())
                    attendance.addProperty("AttendanceDate", report.attendanceDate)
                    // The fields are nested under an attendance object, and the body carries the
                    // uploaded image URL rather than the bitmap.
                    val body = JsonObject()
                    body.add("attendance", attendance)
                    DataService().dataApi.updateChildAttendance(body)
                        .enqueue(UpdateSignatureCallback(viewModel, report, signUrl))
                }
            }
        })
    }

    /**
     * Receives the update result; progress hides either way, but the message and list refresh
     * happen only on success.
     */
    override fun onSignatureSaved(success: Boolean) {
        hideProgress()
        if (success) {
            showMessageRes(R.string.your_signature_recorded)
            mAdapter.notifyDataSetChanged()
        }
    }

    private fun updateCalendar() {
        val format = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        val events = arrayListOf<CalendarEntity>()
        for (entity in reports) {
            try {
                val event = CalendarEntity()
                // A casual booking is type 3 even if not attending; otherwise a non-attending
                // entry is 2 and an attending one is 1.
                event.eventType =
                    if (entity.isCasualBooking) 3
                    else if (!entity.isAttending) 2
                    else 1

                // An entry whose date does not parse as yyyy-MM-dd throws and is skipped by the
                // catch, so the calendar can hold fewer events than reports.
                val date = format.parse(entity.attendanceDate ?: "")
                event.startDate = BaseEntity().DateEntity(date?.time ?: 0L)
                events.add(event)
            } catch (ignored: Exception) {
            }
        }
        // The whole event list is replaced on each call, so the calendar always mirrors the
        // current reports.
        upcoming_days_calendar_view.events = events
        upcoming_days_calendar_view.refreshView()
    }

    /**
     * Toggles the calendar between shown and hidden.
     */
    override fun openReports() {
        upcoming_days_calendar_view.apply {
            visibility = if (visibility == View.VISIBLE) View.GONE else View.VISIBLE
        }
    }

    companion object {
        const val DEFAULT_FILTER_INDEX = 0
    }
}
