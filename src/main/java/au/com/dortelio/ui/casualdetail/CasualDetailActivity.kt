/*
 * Shows a list of casual bookings and lets the user cancel one by acting on its row. initViews
 * attaches this activity as the view, sets up the list, then asks the view model to load bookings.
 * The results come back through showBookings, which builds an adapter with this activity as row
 * listener. A row action sends that booking's child, room and attendance date to cancelCasual, and
 * the outcome arrives in showCancelResult as a message.
 */
package au.com.dortelio.ui.casualdetail

import android.os.Bundle
import android.view.View
import app.casualbooking.CasualBookingAdapter
import app.casualbooking.CasualBookingPresenter
import app.casualbooking.CasualBookingView
import app.notifications.decoration.DividerItemDecoration
import app.recycler.RowActionListener
import au.com.dortelio.entity.CasualEntity
import au.com.dortelio.eu.R
import au.com.dortelio.mvvm.base.BaseViewModelActivity
import au.com.dortelio.ui.view.LinearLayoutManagerWrapper
import kotlinx.android.synthetic.main.activity_casual_detail.*

class CasualDetailActivity : BaseViewModelActivity<CasualBookingView, CasualBookingPresenter>(),
        CasualBookingView, RowActionListener {
    override fun getLayoutResId() = R.layout.activity_casual_detail
    override fun getViewModelClass() = CasualBookingPresenter::class.java

    override fun setupToolbar() {
        super.setupToolbar()
        toolbar_txt_title.setText(R.string.casual_detail)
        toolbar_btn_right.visibility = View.INVISIBLE
        toolbar_btn_left.setImageResource(R.drawable.ic_action_back)
    }

    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)
        attachView(this)
        val linearLayoutManager = LinearLayoutManagerWrapper(this, 1, false)
        casual_detail_recycler_view?.run {
            setHasFixedSize(true)
            layoutManager = linearLayoutManager
            addItemDecoration(DividerItemDecoration(this@CasualDetailActivity, R.drawable.divider_line_primary))
        }
        hideProgress()
        casual_detail_recycler_view.setSwipeMode(1)
        viewModel.loadBookings(this)
    }

    override fun showBookings(casuals: List<CasualEntity>) {
        // Each delivered list replaces the adapter outright rather than updating the old one, so
        // the rows always mirror the latest list.
        casual_detail_recycler_view.adapter = CasualBookingAdapter(casuals, this)
    }

    override fun showCancelResult(result: Boolean, attendanceDate: String) {
        // On success the attendance date fills the placeholder of the success string; on failure a
        // fixed error string is shown and the date is not used.
        showMessage((if (result) String.format(getString(R.string.cancel_casual_success), attendanceDate)
        else getString(R.string.cancel_casual_error)))
    }

    override fun onRowAction(item: Any?, view: View, position: Int) {
        // The cast throws if the adapter hands over anything other than a CasualEntity, and it
        // smart-casts item for the lines below.
        item as CasualEntity
        val childBooking = item.attendanceDate
        viewModel.cancelCasual(this@CasualDetailActivity, item.childId,
                item.roomId, childBooking)
    }
}
