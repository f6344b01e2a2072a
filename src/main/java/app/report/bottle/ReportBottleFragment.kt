/*
 * A list fragment for bottle reports. When the view is ready it shows the sytalio time row and
 * fills the room spinner from the rooms held by the hosting ReportActivity. A filter change
 * fetches the reports for the chosen room, and the results reach showReports through
 * ReportsLoadedListener wrapping the presenter. The adapter field is shared state: showReports
 * replaces it, onPostCreate serialises its items and posts them, and onSaveComplete blanks those
 * same items afterwards.
 */
package app.report.bottle

import android.view.View
import app.network.DataService
import app.recycler.RowActionListener
import app.report.json.FedReportSerializer
import app.session.Prefs
import app.session.ReportsResponseCallback
import app.session.getCentreId
import app.session.getUserId
import app.session.getUserToken
import app.ui.report.ReportListFragment
import au.com.dortelio.entity.ReportEntity
import au.com.dortelio.ui.report.reports.ReportActivity
import com.google.gson.GsonBuilder
import com.google.gson.JsonObject

class ReportBottleFragment : ReportListFragment<BottleReportView, BottlePresenter>(), BottleReportView,
    RowActionListener {

    /**
     * This stays null until the first showReports, and onPostCreate and onSaveComplete do nothing
     * while it is null.
     */
    var adapter: BottleReportAdapter? = null

    override fun getViewModelClass(): Class<BottlePresenter>
        = BottlePresenter::class.java

    override fun onViewReady() {
        super.onViewReady()
        bindView(this)
        llSytalioTime.visibility = View.VISIBLE

        populateRoomSpinner((requireBaseActivity() as ReportActivity).rooms, -1)
    }

    override fun onFilterChanged(refresh: Boolean) {
        val position = spnRoom.selectedItemPosition

        refreshLayout.isRefreshing = true
        val callback = ReportsLoadedListener(viewModel)
        // Position 0 sends "all"; any other position indexes rooms directly, so rooms must line up
        // with the spinner positions, for example position 2 sends rooms[2].id.
        val roomId: String = if (position != 0) {
            rooms[position].id
        } else "all"

        DataService().dataApi.getBottleReports(getCentreId(), roomId, getUserId(), getUserToken()).enqueue(ReportsResponseCallback(callback))
    }

    override fun showReports(list: List<ReportEntity>) {
        refreshLayout.isRefreshing = false
        // Each load builds a new adapter, so edits in the previous list that were not saved are
        // dropped.
        adapter = BottleReportAdapter(requireBaseActivity(), this, list)
        recyclerView.adapter = adapter
    }

    /**
     * After a save, the sytalio time and every row's note and amount are cleared so the next entry
     * starts blank.
     */
    override fun onSaveComplete() {
        tvSytalio.setText("")

        adapter?.run {
            for (item in items) {
                item.note = ""
                item.amount = 0
            }
            notifyDataSetChanged()
        }
    }

    override fun onRowAction(item: Any?, view: View, position: Int) {
    }

    override fun onPostCreate() {

        // Nothing is sent until a list has been loaded.
        val reports = adapter?.items ?: return
        val sytalioTime = "" + tvSytalio.text.toString().trim()
        viewModel.view?.showProgress()

        // The user id for the upload comes from preferences, while getUserId supplies it for the
        // fetch.
        val userId = Prefs.getString("pref_user_id", "")
        // Every report is serialised with the same user id and sytalio time, and the array is sent
        // under the "bottle" key.
        val json = GsonBuilder()
            .registerTypeAdapter(ReportEntity::class.java, FedReportSerializer(userId, sytalioTime))
            .create()
            .toJsonTree(reports, ReportListTypeToken().type)
            .asJsonArray

        val requestObject = JsonObject()
        requestObject.add("bottle", json)
        // SaveReportCallback receives the presenter to handle the reply.
        DataService().dataApi.updateBottleRecord(requestObject).enqueue(SaveReportCallback(viewModel))

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
