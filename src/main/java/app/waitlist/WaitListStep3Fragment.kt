/*
 * Final step of the wait-list flow: the Next button completes and submits the WaitListEntity built
 * by the earlier steps. It reads that entity from the fragment's waitlist_entity argument and
 * fills in the trimmed comment plus the session's centre name and id. It then wraps the serialized
 * entity under a waitlist key and posts it through addWaitlist, with WaitListCallback reporting to
 * the activity's WaitListPresenter. If the argument is missing, the click does nothing.
 */
package app.waitlist

import android.view.View
import android.widget.ImageButton
import app.base.adapter.BaseFragment
import app.core.ViewIds
import app.network.DataService
import app.session.getCentreId
import app.session.getCentreName
import au.com.dortelio.entity.WaitListEntity
import au.com.dortelio.eu.R
import au.com.dortelio.ui.view.CustomClickTextView
import au.com.dortelio.ui.view.CustomEditText
import au.com.dortelio.ui.view.CustomTextView
import au.com.dortelio.ui.waitlist.WaitListActivity
import com.google.gson.Gson
import com.google.gson.JsonObject
import java.util.HashMap

class WaitListStep3Fragment : BaseFragment() {
    override fun getLayoutId() = R.layout.fragment_wait_list_step_3

    override fun onViewReady() {
        (findCachedView(ViewIds.wait_list_step_3_btn_next) as CustomClickTextView).setOnClickListener {
            val entity = requireArguments().getSerializable(
                "waitlist_entity"
            ) as WaitListEntity?
            entity?.run {
                additionalInformation = (findCachedView(ViewIds.wait_list_step_3_edt_comment) as CustomEditText)
                    .text.toString().trim { it <= ' ' }
                val activity = requireBaseActivity() as WaitListActivity
                val presenter = activity.getViewModel() as WaitListPresenter
                presenter.view?.showProgress()
                // These fields must be set before the Gson call below, because toJsonTree
                // serializes the entity as it is at that moment.
                centre = getCentreName()
                centreId = getCentreId()
                val request = JsonObject().apply {
                    // Inside apply, this is the JsonObject, so this@run is needed to serialize the
                    // entity.
                    add("waitlist", Gson().toJsonTree(this@run))
                }
                DataService().apply {
                    dataApi.addWaitlist(
                        request
                    ).enqueue(WaitListCallback(presenter))
                }
            }
        }
    }

    override fun onBackClicked() {
        super.onBackClicked()
        // The toolbar back button takes the same path as the system back key.
        requireBaseActivity().onBackPressed()
    }

    override fun setupToolbarButtons() {
        super.setupToolbarButtons()
        (findCachedView(ViewIds.toolbar_btn_right) as ImageButton).visibility = View.INVISIBLE
        (findCachedView(ViewIds.toolbar_txt_title) as CustomTextView).setText(R.string.title_step_3)
        (findCachedView(ViewIds.toolbar_btn_left) as ImageButton).setImageResource(R.drawable.ic_action_back)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    private var viewCache: HashMap<Int, View?>? = null

    /**
     * Only non-null views are cached, so an id that has no view yet is searched again on the next
     * call.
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
        viewCache?.clear()
    }
}
