/*
 * Lets the user pick staff to tag and hands the selection back to the calling screen. initViews
 * attaches this activity as the presenter's view, reads any already tagged staff from the
 * "intent_tag_people" extra and starts the staff request, whose StaffFetchCallback is given both
 * the presenter and that prior list. When staff arrive, showStaff binds them to the list through
 * ReflectionStaffAdapter. openReports returns the adapter's checked staff under the same extra key
 * with RESULT_OK, while hideKeyboardAndFinish returns RESULT_CANCELED with no data.
 */
package au.com.dortelio.ui.tagstaff

import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView
import app.network.UserService
import app.session.getCentreId
import app.session.SessionPrefs
import app.session.getUserId
import app.session.getUserToken
import app.reflection.staff.ReflectionStaffAdapter
import app.reflection.staff.ReflectionStaffPresenter
import app.reflection.staff.ReflectionStaffView
import app.reflection.staff.StaffFetchCallback
import app.notifications.decoration.DividerItemDecoration
import au.com.dortelio.entity.UserEntity
import au.com.dortelio.eu.R
import au.com.dortelio.mvvm.base.BaseViewModelActivity
import au.com.dortelio.ui.view.LinearLayoutManagerWrapper
import kotlinx.android.synthetic.main.activity_tag_staff.*
import java.io.Serializable

class TagStaffActivity :
        BaseViewModelActivity<ReflectionStaffView, ReflectionStaffPresenter>(),
        ReflectionStaffView {
    override fun showStaff(staffs: List<UserEntity>) {
        val mLayoutManager = LinearLayoutManagerWrapper(this, RecyclerView.VERTICAL, false)
        tag_staff_recycler_view?.let {
            it.setHasFixedSize(true)
            it.layoutManager = mLayoutManager
            it.addItemDecoration(DividerItemDecoration(this, R.drawable.divider_line_primary))
        }
        // A new adapter is built on every call, so the checked state comes from the list and the
        // prior selection passed in, not from any earlier adapter.
        tag_staff_recycler_view.adapter = ReflectionStaffAdapter(this, staffs, true)
    }

    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)
        attachView(this)
        // A missing extra becomes an empty list, so the fetch callback always receives a non-null
        // prior selection.
        val priviTix = intent.getSerializableExtra("intent_tag_people") as List<UserEntity>? ?: ArrayList()
        viewModel.let {
            // Progress is shown before the request is queued, so it is already visible when the
            // asynchronous callback runs.
            it.view?.showProgress()
            UserService().userApi
                .getAllStaff(getCentreId(), SessionPrefs.getUserId(), getUserToken())
                .enqueue(StaffFetchCallback(it, priviTix))
        }
    }

    override fun getViewModelClass(): Class<ReflectionStaffPresenter> =
            ReflectionStaffPresenter::class.java

    override fun getLayoutResId(): Int = R.layout.activity_tag_staff

    override fun hideKeyboardAndFinish() {
        // Cancelling still sets an explicit empty Intent as the result, so the caller gets
        // RESULT_CANCELED with no extras.
        this.setResult(RESULT_CANCELED, Intent())
        finish()
    }

    override fun openReports() {
        val data = Intent()
        // Before any staff have loaded there is no adapter, so the result is RESULT_OK with no
        // "intent_tag_people" extra at all.
        if (tag_staff_recycler_view.adapter != null) {
            data.putExtra("intent_tag_people", (tag_staff_recycler_view.adapter as ReflectionStaffAdapter)
                    .getCheckedStaff() as Serializable)
        }
        this.setResult(RESULT_OK, data)
        finish()
    }

    override fun setupToolbar() {
        super.setupToolbar()
        toolbar_btn_left.setImageResource(R.drawable.ic_action_back)
        toolbar_btn_right.setImageResource(R.drawable.ic_action_check)
        toolbar_txt_title.setText(R.string.tag_staff)
    }
}
