/*
 * A list fragment showing each child of the chosen room with their sytalio value. A filter change
 * fetches the children, passing them to showUsers through UserListCallback. A row tap then goes
 * one of two ways. Tapping the name asks the presenter for that child's change history, which
 * showSytalioChanges shows in a dialog. Any other tap saves the child's current value, stamped
 * with the time typed in tvSytalio.
 */
package app.report.sytalio

import android.app.AlertDialog
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.network.DataService
import app.notifications.decoration.DividerItemDecoration
import app.recycler.RowActionListener
import app.session.getCentreId
import app.session.getUserId
import app.session.getUserToken
import app.ui.report.ReportListFragment
import au.com.dortelio.entity.ReportEntity
import au.com.dortelio.entity.UserEntity
import au.com.dortelio.eu.R
import au.com.dortelio.ui.report.reports.ReportActivity
import au.com.dortelio.ui.view.LinearLayoutManagerWrapper

class SytalioFragment : ReportListFragment<SytalioReportView, SytalioPresenter>(), SytalioReportView,
        RowActionListener {

    override fun getViewModelClass(): Class<SytalioPresenter>
        = SytalioPresenter::class.java

    override fun getLayoutId(): Int
        = R.layout.fragment_report

    override fun onViewReady() {
        super.onViewReady()
        bindView(this)
        llSytalioTime.visibility = View.VISIBLE

        populateRoomSpinner((requireBaseActivity() as ReportActivity).rooms, -1)
    }

    override fun onFilterChanged(refresh: Boolean) {
        val position = spnRoom.selectedItemPosition

        // When no room is selected the request sends "-", unlike the "all" used by the bottle
        // list.
        var roomId = "-"
        refreshLayout.isRefreshing = true
        if (position != 0) {
            roomId = rooms[position].id
        }

        val callback = UserListCallback(viewModel, roomId)
        // This API takes the token before the room id, the reverse of the argument order in
        // getBottleReports.
        DataService().dataApi.getSytalioChanges(getCentreId(), getUserId(), getUserToken(), roomId).enqueue(callback)
    }

    override fun showUsers(list: List<UserEntity>) {
        refreshLayout.isRefreshing = false

        // The adapter is held only locally, so each load replaces the list completely.
        val adapter = SytalioReportAdapter(requireBaseActivity(), this, list)
        recyclerView.adapter = adapter
    }

    override fun onRowAction(item: Any?, view: View?, position: Int) {
        // The cast throws if the item is null or is not a UserEntity.
        val user = item as UserEntity
        // Tapping the name shows the child's sytalio changes; other taps (and spinner picks, which
        // may pass no view) record a change
        if (view?.id == R.id.item_report_tv_name) {

            // The history is requested by the child's id alone, without the room or the typed
            // time.
            viewModel.getSytalioChanges(user.id)

        } else {

            val sytalioTime = tvSytalio.text.toString().trim()
            // Throws if sytalio is null. Nothing is recorded while the value is empty or "--".
            if (user.sytalio!!.isNotEmpty() && user.sytalio != "--") {

                // The time typed once in tvSytalio is stamped onto each child as it is saved.
                user.sytalioTime = sytalioTime

                viewModel.saveSytalioChange(user)
            }
        }
    }

    override fun showSytalioChanges(list: List<ReportEntity>?) {

        val builder = AlertDialog.Builder(requireBaseActivity())
        val inflater = LayoutInflater.from(requireBaseActivity())
        // The layout is inflated with no parent because the dialog supplies its own container.
        val dialogView = inflater.inflate(R.layout.dialog_sytalio_change, null)

        val recyclerView = dialogView.findViewById<RecyclerView>(R.id.dialog_sytalio_change_recycler_view)
        val tvEmpty = dialogView.findViewById<TextView>(R.id.dialog_sytalio_change_tv_empty)
        val btnOk = dialogView.findViewById<TextView>(R.id.dialog_sytalio_change__btn_ok)

        // A null list and an empty list both show the empty message instead of the list.
        if (list == null || list.isEmpty()) {

            tvEmpty.visibility = View.VISIBLE
            recyclerView.visibility = View.GONE
        } else {

            tvEmpty.visibility = View.GONE
            recyclerView.visibility = View.VISIBLE

            val activity = requireBaseActivity()
            val layoutManager = LinearLayoutManagerWrapper(activity, LinearLayoutManager.VERTICAL, false)
            recyclerView.setHasFixedSize(true)
            recyclerView.layoutManager = layoutManager
            // Each call inflates a new dialog layout, so the divider is added only once per list.
            recyclerView.addItemDecoration(DividerItemDecoration(activity, R.drawable.divider_line))
            val adapter = ChildDetailAdapter(list)
            recyclerView.adapter = adapter
        }
        builder.setView(dialogView)
        val dialog = builder.create()
        // The listener is attached after create() because it needs the dialog instance in order to
        // dismiss it.
        btnOk.setOnClickListener(DismissClickListener(dialog))
        dialog.show()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * This listener keeps a reference to the dialog so the OK button can close it.
     */
    private class DismissClickListener internal constructor(private val dialog: AlertDialog) : View.OnClickListener {

        override fun onClick(v: View) {
            dialog.dismiss()
        }
    }


}
