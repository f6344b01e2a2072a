/*
 * Lists staff meetings and lets the user open a meeting or add a new one. initViews attaches the
 * activity, builds a vertical list with dividers and pull-to-refresh, and starts loadMeetings. The
 * presenter returns results through showMeetings, which installs a new MeetingAdapter. Row taps
 * open the details screen with the MeetingEntity as an extra, and openReports opens the add
 * screen. When either screen returns RESULT_OK, the list is fetched again.
 */
package au.com.dortelio.ui.staffmeetings.list

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import au.com.dortelio.entity.MeetingEntity
import au.com.dortelio.eu.R
import au.com.dortelio.mvvm.base.BaseViewModelActivity
import au.com.dortelio.ui.staffmeetings.add.AddStaffMeetingActivity
import au.com.dortelio.ui.staffmeetings.details.StaffMeetingDetailsActivity
import au.com.dortelio.ui.view.CustomTextView
import au.com.dortelio.ui.view.LinearLayoutManagerWrapper
import app.notifications.decoration.DividerItemDecoration
import app.recycler.RowActionListener
import app.staff.meeting.MeetingAdapter
import app.staff.meeting.MeetingListView
import app.staff.meeting.MeetingPresenter

class StaffMeetingActivity : BaseViewModelActivity<MeetingListView, MeetingPresenter>(),
    MeetingListView, RowActionListener {
    override fun getLayoutResId() = R.layout.activity_staff_meeting

    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)
        attachView(this)

        val rv = findViewById<RecyclerView>(R.id.staff_meeting_recycler_view)
        val mLayoutManager = LinearLayoutManagerWrapper(this, RecyclerView.VERTICAL, false)
        rv?.apply {
            setHasFixedSize(false)
            layoutManager = mLayoutManager
            addItemDecoration(DividerItemDecoration(this@StaffMeetingActivity, R.drawable.divider_line_primary))
        }
        findViewById<SwipeRefreshLayout>(R.id.staff_meeting_refresh).apply {
            // The refresh spinner is hidden immediately, and the reload then runs without it.
            setOnRefreshListener { isRefreshing = false
                viewModel.loadMeetings()}
        }

        viewModel.loadMeetings()
    }

    override fun getViewModelClass() = MeetingPresenter::class.java

    /**
     * Unlike a null check before the adapter, a null list here is passed straight to
     * MeetingAdapter, which decides how the empty case looks.
     */
    override fun showMeetings(meetings: List<MeetingEntity>?) {
       findViewById<RecyclerView>(R.id.staff_meeting_recycler_view).adapter =
           MeetingAdapter(this, meetings)
    }

    /**
     * putExtra only accepts this because MeetingEntity is Serializable or Parcelable. Request code
     * 12 differs from the 1 used for adding, though onActivityResult checks neither.
     */
    override fun onRowAction(data: Any?, view: View, position: Int) {
        val detailsIntent = Intent(this, StaffMeetingDetailsActivity::class.java)
        detailsIntent.putExtra("intent_program_detail", data as MeetingEntity)
        startActivityForResult(detailsIntent, 12)
    }

    override fun openReports() {
        val intent = Intent(this, AddStaffMeetingActivity::class.java)
        startActivityForResult(intent, 1)
    }

    /**
     * Any RESULT_OK reloads the whole list, whichever request it answers. Cancelled or other
     * results leave the list unchanged.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            viewModel.loadMeetings()
        }
    }

    /**
     * The right button shows an add icon, and the left button shows a back arrow.
     */
    override fun setupToolbar() {
        super.setupToolbar()
        findViewById<CustomTextView>(R.id.toolbar_txt_title).setText(R.string.staff_meeting_minutes)
        findViewById<ImageButton>(R.id.toolbar_btn_right).apply {
            setImageResource(R.drawable.ic_action_add)
        }

        findViewById<ImageButton>(R.id.toolbar_btn_left).apply {
            setImageResource(R.drawable.ic_action_back)
        }
    }
}
