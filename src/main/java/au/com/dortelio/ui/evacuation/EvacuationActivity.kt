/*
 * Shows the people listed in a centre's evacuation plan and lets a staff member sign off the check
 * with a drawn signature. initViews shows progress and requests the plan through DataService,
 * handing the reply to an EvacuationCallback built on the presenter. showUsers receives the list,
 * keeps it in users and fills the list with all entries or only the children, depending on the
 * report-for spinner. The sign-off button uploads the signature bitmap with an
 * EvacuationUploadListener, and showRecordedState disables the button once a submission succeeds.
 */
package au.com.dortelio.ui.evacuation

import android.content.Intent
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import androidx.recyclerview.widget.RecyclerView
import app.evacuation.EvacuationAdapter
import app.evacuation.EvacuationCallback
import app.evacuation.EvacuationPresenter
import app.evacuation.EvacuationUploadListener
import app.evacuation.EvacuationView
import app.network.DataService
import app.notifications.decoration.DividerItemDecoration
import app.recycler.RowActionListener
import app.session.getCentreId
import app.session.getUserId
import app.session.getUserToken
import app.session.UserRequests.uploadSignatureImage
import au.com.dortelio.entity.UserEntity
import au.com.dortelio.eu.R
import au.com.dortelio.mvvm.base.BaseViewModelActivity
import au.com.dortelio.ui.childdetail.ChildDetailActivity
import au.com.dortelio.ui.view.LinearLayoutManagerWrapper
import kotlinx.android.synthetic.main.activity_evacuation.*

class EvacuationActivity : BaseViewModelActivity<EvacuationView, EvacuationPresenter>(), EvacuationView, RowActionListener {

    // Full, unfiltered list, null until showUsers runs; refreshList filters from this copy each
    // time, so switching the spinner back restores every row.
    private var users: List<UserEntity>? = null
    lateinit var mAdapter: EvacuationAdapter

    // Decides by comparing the spinner text with the head_count string. For example, 3 children
    // and 2 staff give 3 rows for a head count and 5 otherwise; a null users list is passed to the
    // adapter as it is.
    private fun refreshList() {
        val reportFor = evacuation_spn_report_for.selectedItem.toString()
        // A head count only lists the children
        if (reportFor == getString(R.string.head_count) && users != null) {
            val childList = ArrayList<UserEntity>()
            users!!.forEach {
                // The same "children" literal decides in onRowAction whether a row opens child
                // details.
                if (it.userType == "children") {
                    childList.add(it)
                }
            }
            mAdapter.setItems(childList)
            mAdapter.notifyDataSetChanged()
        } else {
            mAdapter.setItems(users)
            mAdapter.notifyDataSetChanged()
        }
    }

    // The header and sign-off area stay hidden until data has arrived, so the user cannot sign
    // before the list is shown.
    override fun showUsers(users: List<UserEntity>?) {
        this.users = users
        refreshList()
        evacuation_tv_detail_header.visibility = View.VISIBLE
        evacuation_ll_details.visibility = View.VISIBLE
        evacuation_signature.setHint(R.string.signature)
    }

    override fun initViews(bundle: Bundle?) {
        super.initViews(bundle)
        attachView(this)

        with(viewModel) {
            view?.showProgress()
            DataService().dataApi.getEvacuationPlan(getCentreId(), app.session.getUserId(), getUserToken()).enqueue(EvacuationCallback(this))
        }

        with(evacuation_spn_report_for) {
            // The options come from the reportFor array, and selecting one re-runs refreshList
            // through the listener set below.
            adapter = ArrayAdapter(this@EvacuationActivity, R.layout.item_spn_belvelix, resources.getStringArray(R.array.reportFor))
            background.setColorFilter(getColor(R.color.colorPrimary), PorterDuff.Mode.SRC_ATOP)
        }

        with(evacuation_recycler_view) {
            isNestedScrollingEnabled = false
        }

        evacuation_recycler_view?.apply {
            val layoutManager = LinearLayoutManagerWrapper(this@EvacuationActivity, RecyclerView.VERTICAL, false)
            setHasFixedSize(true)
            setLayoutManager(layoutManager)
            addItemDecoration(DividerItemDecoration(this@EvacuationActivity, R.drawable.divider_line))
        }

        // mAdapter is lateinit, so refreshList would throw if it ran before this line; the spinner
        // listener is attached only after this assignment.
        mAdapter = EvacuationAdapter(this)
        evacuation_recycler_view.adapter = mAdapter

        with(evacuation_spn_report_for) {
            onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                    refreshList()
                    // Choosing any option re-enables sign-off, even after showRecordedState
                    // disabled it following a successful submission.
                    evacuation_btn_sign_off.isEnabled = true
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {}

            }
        }

        with(evacuation_btn_sign_off) {
            setOnClickListener {
                // An empty pad stops the upload and shows a message instead of sending a blank
                // image.
                if (evacuation_signature.signaturePad.isEmpty)
                    showMessageRes(R.string.must_sign_signature)
                else {
                    showProgress()
                    val bitmap = evacuation_signature.signaturePad.signatureBitmap
                    uploadSignatureImage(this@EvacuationActivity, bitmap, EvacuationUploadListener(this@EvacuationActivity))
                }
            }
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_evacuation
    }

    override fun getViewModelClass(): Class<EvacuationPresenter> {
        return EvacuationPresenter::class.java
    }

    // A failed upload changes nothing here, so the button stays enabled for another try.
    override fun showRecordedState(isSuccess: Boolean) {
        if (isSuccess) {
            evacuation_btn_sign_off.isEnabled = false
            showMessageRes(R.string.successfully_submitted)
        }
    }

    override fun onRowAction(entity: Any?, view: View, position: Int) {
        // The cast throws if the row passes null or anything other than a UserEntity; non-child
        // rows do nothing.
        val user = entity as UserEntity
        if (user.userType == "children") {
            val intent = Intent(this@EvacuationActivity, ChildDetailActivity::class.java)
            intent.putExtra("intent_child_details", user.childId)
            intent.putExtra("intent_child_details_view_only", true)
            startActivity(intent)
        }
    }

    override fun setupToolbar() {
        super.setupToolbar()
        toolbar_btn_right.visibility = View.INVISIBLE
        toolbar_txt_title.setText(R.string.evacuation_checklist)
        toolbar_btn_left.setImageResource(R.drawable.ic_action_back)
    }

    companion object {
        const val DEFAULT_POSITION = 0
    }
}
