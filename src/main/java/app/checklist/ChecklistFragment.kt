/*
 * Shows the checklists for one day, with arrows to step the day back and forward, pull-to-refresh,
 * a row tap that opens that checklist's detail, and extra controls for certain staff. The chosen
 * day lives in mCal, and every date change, refresh or first display goes through updateDate. That
 * method formats the day as yyyy-MM-dd, writes it into the date label, shows progress and requests
 * the day's checklists; the reply reaches the presenter through ChecklistListCallback.
 * showChecklists then builds the adapter and reads the date back from the label, so the label and
 * the request always share one string.
 */
package app.checklist

import android.content.Intent
import android.text.format.DateFormat
import android.text.format.DateUtils
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.base.adapter.ViewModelFragment
import app.core.ViewIds
import app.network.DataService
import app.notifications.decoration.DividerItemDecoration
import app.recycler.RowActionListener
import app.session.LogoutClickListener
import app.session.UiHelper
import app.session.getCentreId
import app.session.getUserId
import app.session.getUserToken
import au.com.dortelio.entity.ChecklistEntity
import au.com.dortelio.eu.R
import au.com.dortelio.ui.checklist.ChecklistActivity
import au.com.dortelio.ui.hazardlogs.list.HazardLogActivity
import au.com.dortelio.ui.view.CustomClickTextView
import au.com.dortelio.ui.view.CustomTextView
import au.com.dortelio.ui.view.LinearLayoutManagerWrapper
import java.util.Calendar
import java.util.Date
import java.util.HashMap

class ChecklistFragment : ViewModelFragment<ChecklistView, ChecklistPresenter>(),
    ChecklistView, RowActionListener {

    /**
     * The day currently shown. It is set in onViewReady and then only moved by whole days from the
     * arrow handlers.
     */
    private lateinit var mCal: Calendar
    /**
     * Set only in setupToolbarButtons from the BUNDLE_CERTAIN_STAFF argument. It gates the logout
     * button, the hazard toolbar icon and openReportListing.
     */
    private var certainStaff = false

    override fun onRowAction(item: Any, view: View, position: Int) {
        // Rows only ever hold ChecklistEntity, so this cast also smart-casts item for the lines
        // below.
        item as ChecklistEntity
        val date = DateFormat.format(
            "yyyy-MM-dd", mCal.time
        ).toString()
        val checkListId = item.id
        // listType!! throws if the row has no list type. The date passed is the day in mCal, so
        // the detail opens for the day on screen.
        val fragment = ChecklistFragment2().createInstance(
            checkListId,
            item.listType!!,
            date
        )
        openFragment(fragment, true)
    }

    override fun onViewReady() {
        bindView(this)
        (findCachedView(ViewIds.date_next_prev_imv_left) as ImageView).visibility = View.VISIBLE

        (findCachedView(ViewIds.checklist_refresh_view) as SwipeRefreshLayout).setOnRefreshListener(
            this
        )
        val activity = requireBaseActivity()
        findCachedView(ViewIds.checklist_recycler_view)
            ?.let { it as RecyclerView }
            ?.apply {
                setHasFixedSize(true)
                layoutManager = LinearLayoutManagerWrapper(
                    activity,
                    RecyclerView.VERTICAL,
                    false
                )
                addItemDecoration(DividerItemDecoration(
                    activity,
                    R.drawable.divider_line_primary
                ))
            }
        // This uses whatever certainStaff holds at this point. If setupToolbarButtons has not run
        // yet, it is still false and the button stays hidden.
        if (certainStaff) {
            (findCachedView(ViewIds.checklist_btn_log_out) as CustomClickTextView).visibility = View.VISIBLE
        }
        mCal = Calendar.getInstance().apply { time = Date() }

        // logout
        (findCachedView(ViewIds.checklist_btn_log_out) as CustomClickTextView).setOnClickListener {
            requireBaseActivity().run {
                UiHelper.showDialog(
                    this,
                    getString(R.string.log_out),
                    getString(R.string.are_you_sure_log_out),
                    getString(R.string.ok),
                    getString(R.string.cancel),
                    LogoutClickListener(this),
                    null,
                    true
                )
            }
        }
        (findCachedView(ViewIds.date_next_prev_imv_left) as ImageView).setOnClickListener {
            // Calendar.add rolls month and year boundaries, so stepping back from the first of a
            // month lands on the last day of the previous one.
            mCal.add(Calendar.DATE, -1)
            updateDate()
        }
        (findCachedView(ViewIds.date_next_prev_imv_right) as ImageView).setOnClickListener {
            mCal.add(Calendar.DATE, 1)
            updateDate()
        }
        updateDate()
    }

    override fun onBackClicked() {
        requireBaseActivity().run {
            (this as ChecklistActivity).apply {
                // Finishes only when the activity was not opened from a push notification.
                // Otherwise back does nothing here.
                if (!intent.getBooleanExtra("intent_open_from_push", false)) {
                    finish()
                }
            }
        }
    }

    override fun openReportListing() {
        if (certainStaff) {
            val context = requireBaseActivity()
            val intent = Intent(context, HazardLogActivity::class.java)
            intent.putExtra("intent_check_list_certain_staff", true)
            context.startActivity(intent)
        }
    }

    override fun setupToolbarButtons() {
        super.setupToolbarButtons()
        (findCachedView(ViewIds.toolbar_txt_title) as CustomTextView).setText(R.string.check_list)
        if (arguments != null) {
            certainStaff = requireArguments().getBoolean("BUNDLE_CERTAIN_STAFF", false)
        }
        if (certainStaff) {
            (findCachedView(ViewIds.toolbar_btn_right) as ImageButton).setImageResource(
                R.drawable.ic_action_hazard
            )
            (findCachedView(ViewIds.toolbar_btn_right) as ImageButton).visibility = View.VISIBLE
            (findCachedView(ViewIds.toolbar_btn_left) as ImageButton).visibility = View.INVISIBLE
        } else {
            (findCachedView(ViewIds.toolbar_btn_right) as ImageButton).visibility = View.INVISIBLE
            (findCachedView(ViewIds.toolbar_btn_left) as ImageButton).setImageResource(
                R.drawable.ic_action_back
            )
        }
    }

    /**
     * Re-fetches on every call, so each arrow tap or refresh issues a new request for the day in
     * mCal.
     */
    fun updateDate() {
        val today = Calendar.getInstance().apply {
            time = Date()
        }
        // The right arrow shows only for a past day. Example: one tap left makes mCal yesterday,
        // which is earlier than now and not today, so the arrow shows. Tapping right returns to
        // today, isToday is true, and the arrow is hidden, so the user cannot move into the
        // future.
        if (mCal.timeInMillis <= today.timeInMillis) {
            if (!DateUtils.isToday(mCal.timeInMillis)) {
                (findCachedView(ViewIds.date_next_prev_imv_right) as ImageView).visibility = View.VISIBLE
            } else {
                (findCachedView(ViewIds.date_next_prev_imv_right) as ImageView).visibility = View.INVISIBLE
            }
        } else {
            (findCachedView(ViewIds.date_next_prev_imv_right) as ImageView).visibility = View.INVISIBLE
        }

        // update date
        val date = DateFormat.format(
            "yyyy-MM-dd", mCal.time
        ).toString()
        (findCachedView(ViewIds.date_next_prev_tv_week) as CustomTextView).text = date

        val presenter = getViewModel()
        // Progress is shown through the presenter's view, which may be null; in that case the
        // request is still sent.
        presenter.view?.showProgress()
        DataService().apply {
            dataApi.getChecklistByType(
                getCentreId(),
                getUserId(),
                getUserToken(),
                date
            ).enqueue(ChecklistListCallback(presenter))
        }
    }

    override fun showEntity(entity: ChecklistEntity) {

    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    override fun onRefresh() {
        (findCachedView(ViewIds.checklist_refresh_view) as SwipeRefreshLayout).isRefreshing =
            false
        updateDate()
    }

    override fun onSaveResult(success: Boolean) {

    }

    override fun dismissProgress() {

    }

    override fun showChecklists(list: MutableList<ChecklistEntity>) {
        (findCachedView(ViewIds.checklist_recycler_view) as RecyclerView).adapter =
            ChecklistTypeAdapter(
                this@ChecklistFragment, list,
                (findCachedView(ViewIds.date_next_prev_tv_week) as CustomTextView).text.toString()
            )
    }

    override fun getLayoutId() = R.layout.fragment_checklist_type

    override fun getViewModelClass() = ChecklistPresenter::class.java

    companion object {
        const val MODE_DEFAULT = 0
    }

    private var viewCache: HashMap<Int, View?>? = null

    /**
     * Only found views are stored. A null result, from a missing id or before the view exists, is
     * not cached, so later calls look it up again.
     */
    override fun findCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = hashMapOf()
        }
        val cached = viewCache!![id]
        if (cached != null) {
            return cached
        }
        val view: View? = view?.findViewById(id)
        if (view != null) {
            viewCache!![id]=view
            return view
        }
        return null
    }

    override fun clearViewCache(){
        // Run from onDestroyView so that a recreated view hierarchy is never served views from the
        // destroyed one.
        viewCache?.clear()
    }
}
