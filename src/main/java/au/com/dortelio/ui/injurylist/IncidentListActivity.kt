/*
 * Lists the current centre's injury reports, filtered by the status chosen in a spinner. initViews
 * sets up the swipe list, fills and tints the spinner, and wires both pull-to-refresh and spinner
 * selection to reloadIncidents. reloadIncidents sends the spinner's lower-cased selection as the
 * status filter, and its response goes to an IncidentListCallback that holds the presenter.
 * initViews makes no direct load call, so loading starts only from those two listeners.
 * showIncidents replaces the adapter, and row taps open either the report form or the detail
 * screen with the report id.
 */
package au.com.dortelio.ui.injurylist

import android.content.Intent
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ImageButton
import android.widget.Spinner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.core.ViewIds
import app.network.DataService
import app.incidents.IncidentListAdapter
import app.incidents.IncidentListCallback
import app.incidents.IncidentListPresenter
import app.incidents.IncidentListView
import app.notifications.decoration.DividerItemDecoration as DividerLineDecoration
import app.recycler.RowActionListener
import app.session.getCentreId
import app.session.getUserId
import app.session.getUserToken
import au.com.dortelio.entity.InjuryEntity
import au.com.dortelio.eu.R
import au.com.dortelio.mvvm.base.BaseViewModelActivity
import au.com.dortelio.ui.injurydetails.InjuryDetailActivity
import au.com.dortelio.ui.injuryreport.InjuryReportActivity
import au.com.dortelio.ui.view.CustomTextView
import au.com.dortelio.ui.view.LinearLayoutManagerWrapper
import au.com.dortelio.ui.view.swipelistview.SwipeListView
import java.util.Locale

class IncidentListActivity :
        BaseViewModelActivity<IncidentListView, IncidentListPresenter>(),
        IncidentListView,
        RowActionListener {
    override fun getViewModelClass(): Class<IncidentListPresenter> {
        return IncidentListPresenter::class.java
    }

    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)
        attachView(this)

        val incidentRecycler = findCachedView(
                ViewIds.incident_list_rv
        ) as SwipeListView?

        val myLayoutManager = LinearLayoutManagerWrapper(
                this,
                LinearLayoutManager.VERTICAL,
                false
        )

        incidentRecycler?.run {
            // Unlike the other lists here, this one is marked fixed size, so content changes are
            // not expected to resize the list view itself.
            setHasFixedSize(true)
            layoutManager = myLayoutManager
            addItemDecoration(
                    DividerLineDecoration(
                            this@IncidentListActivity, R.drawable.divider_line_primary
                    )
            )
        }

        val incidentStatus = findCachedView(ViewIds.incident_list_status_spn) as Spinner
        incidentStatus.run {
            adapter = ArrayAdapter(
                    this@IncidentListActivity,
                    R.layout.item_spn_reflection,
                    this@IncidentListActivity.resources.getStringArray(R.array.incidentReportStatus)
            )

            // SRC_ATOP paints the primary colour only where the background drawable already has
            // pixels, so the spinner keeps its shape and takes on the new colour.
            background.setColorFilter(
                    this@IncidentListActivity.getColor(R.color.colorPrimary),
                    PorterDuff.Mode.SRC_ATOP
            )
        }

        (findCachedView(ViewIds.incident_list_rv) as SwipeListView)
                .setSwipeMode(1)

        (findCachedView(ViewIds.incident_list_srl) as SwipeRefreshLayout)
                .setOnRefreshListener {
                    // The refresh indicator is cleared as soon as the request is sent, not when
                    // data arrives, so the presenter's progress display is what shows the load.
                    reloadIncidents()

                    (findCachedView(ViewIds.incident_list_srl) as SwipeRefreshLayout)
                            .isRefreshing = false
                }

        (findCachedView(ViewIds.incident_list_status_spn) as Spinner)
                .run {
                    onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                        // With nothing selected there is no reload, and the current list stays.
                        override fun onNothingSelected(parent: AdapterView<*>?) {
                        }

                        override fun onItemSelected(
                                parent: AdapterView<*>?,
                                view: View?,
                                position: Int,
                                id: Long
                        ) {
                            // Every change of status sends a fresh request with the new filter.
                            reloadIncidents()
                        }
                    }
                }
    }

    fun reloadIncidents() {
        val viewModel = getViewModel()
        // The selected entry's text is the filter, so an entry such as "Closed" is sent as
        // "closed". Locale.US keeps the lower-casing the same whatever the device language.
        val status = (findCachedView(ViewIds.incident_list_status_spn) as Spinner)
                .selectedItem.toString().toLowerCase(Locale.US)

        viewModel.view?.showProgress()
        DataService().dataApi
                .getCentreInjuryReports(getCentreId(), app.session.getUserId(), getUserToken(), status)
                .enqueue(IncidentListCallback(viewModel))
    }

    override fun showIncidents(incidents: List<InjuryEntity>) {
        val lv =
                findCachedView(ViewIds.incident_list_rv) as SwipeListView

        // A new adapter is built for each result, replacing the previous list.
        lv.adapter = IncidentListAdapter(this, incidents)
    }

    /**
     * Opens the report form with no extras.
     */
    override fun openReports() {
        val intent = Intent(this@IncidentListActivity, InjuryReportActivity::class.java)
        startActivity(intent)
    }

    override fun onRowAction(obj: Any?, view: View, position: Int) {
        val report = obj as InjuryEntity

        // The row's item_injury_btn_delete button opens InjuryReportActivity. Any other tapped
        // view opens InjuryDetailActivity with the child's id and name as well.
        val intent: Intent = if (view.id == R.id.item_injury_btn_delete) {
            Intent(this, InjuryReportActivity::class.java)
        } else {
            Intent(this, InjuryDetailActivity::class.java).apply {
                putExtra(
                        "intent_injury_child",
                        report.childId
                )

                putExtra("intent_injury_child_name", report.child)
            }
        }

        // Both screens receive the report id under the same key.
        intent.putExtra("intent_injury_edit", report.id)
        startActivity(intent)
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_incident_list
    }

    override fun setupToolbar() {
        super.setupToolbar()

        val btnLeft = findCachedView(ViewIds.toolbar_btn_left) as ImageButton
        btnLeft.setImageResource(R.drawable.ic_action_back)

        val btnRight = findCachedView(ViewIds.toolbar_btn_right) as ImageButton
        // The right button gets the add icon.
        btnRight.setImageResource(R.drawable.ic_action_add)

        val btnTitle = findCachedView(ViewIds.toolbar_txt_title) as CustomTextView
        btnTitle.text = getString(R.string.injury_reports)
    }
}
