/*
 * Shows a room's daily reports in a list, with a filter spinner that picks a meal or care type and
 * a select-all checkbox that marks every listed child for that type. onViewReady builds the filter
 * options from CentreConfig and preferences, preselects one by the hour of day, wires the filter
 * listener and fills the room spinner. loadReports asks the data API for the chosen room, and
 * showReports either builds or refills DailyReportAdapter. mAdapter is lateinit and exists only
 * after the first showReports call without load-more, so most handlers check isInitialized before
 * touching it.
 */
package app.report.daily

import android.app.AlertDialog
import android.graphics.PorterDuff
import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.CompoundButton
import app.recycler.RowActionListener
import app.session.CentreConfig
import app.session.Prefs
import app.session.ReportsResponseCallback
import app.session.centreId
import app.session.userId
import app.session.userToken
import app.network.DataService
import app.ui.report.ReportListFragment
import au.com.dortelio.entity.ChildDetailEntity
import au.com.dortelio.entity.ReportEntity
import au.com.dortelio.entity.RoomEntity
import au.com.dortelio.eu.R
import au.com.dortelio.ui.report.reports.ReportActivity
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import kotlinx.android.synthetic.main.dialog_allergies.view.*
import kotlinx.android.synthetic.main.fragment_report.*
import java.util.ArrayList
import java.util.Calendar
import java.util.Date

class MealReportListFragment :
    ReportListFragment<DailyInfoView2, DailyInfoPresenter>(),
    DailyInfoView2,
    RowActionListener,
    CompoundButton.OnCheckedChangeListener {

    /**
     * Shared by the checkbox, filter and row handlers; the item list it holds is also passed to
     * viewModel.loadData in onPostCreate.
     */
    lateinit var mAdapter: DailyReportAdapter

    fun loadReports(finishOnSuccess: Boolean) {
        // Room spinner position 0 stands for every room and is sent as "all"; other positions
        // index rooms directly.
        val position = spnRoom.selectedItemPosition
        refreshLayout.isRefreshing = true
        val roomId = if (position != 0)
            (rooms[position] as RoomEntity).id
        else "all"

        // Unlike resetSelectAllCheckbox, this keeps the listener attached, so if the box was
        // checked the current items get "no" for the selected type first.
        report_list_cb_all.isChecked = false

        // finishOnSuccess goes to the callback unchanged: closeAfterRecord passes true,
        // onFilterChanged passes false.
        DataService().dataApi.getDailyInfoByRoom(
            centreId,
            roomId,
            userId,
            userToken
        ).enqueue(ReportsResponseCallback(ReportListCallback(viewModel, finishOnSuccess)))
    }

    /**
     * A null row item does nothing; a tap on the name may open child detail, and a tap on any
     * other view uploads only this report.
     */
    override fun onRowAction(rowItem: Any?, view: View, position: Int) {
        val report = rowItem as ReportEntity?
        if (report != null) {
            if (view.id == R.id.item_report_tv_name) {
                // Only children whose name contains "*" get a detail lookup; child and childId
                // must be non-null on this path.
                if (report.child!!.contains("*")) {
                    val calendar = Calendar.getInstance()
                    calendar.time = Date()
                    // The date is today's, formatted as four-digit year, month and day.
                    val dateString =
                        DateFormat.format("yyyy-MM-dd", calendar.time).toString()
                    viewModel.loadChildDetail(report.childId!!, dateString)
                }
            } else {
                showProgress()
                // The upload body is a one-element array holding just Id and CentreId.
                val uploadItems = JsonArray()
                JsonObject().apply {
                    addProperty("Id", report.id)
                    addProperty("CentreId", centreId)
                }.let { uploadItems.add(it) }
                viewModel.uploadDailyInfo(uploadItems, true)
            }
        }
    }

    override fun onRefresh(isHeader: Boolean) {
        populateRoomSpinner((requireBaseActivity() as ReportActivity).rooms, spnRoom.selectedItemPosition)
    }

    /**
     * Writes "yes" or "no" into the field of each item that matches the selected filter, then
     * redraws the list.
     */
    override fun onCheckedChanged(compoundButton: CompoundButton, isChecked: Boolean) {
        if (!::mAdapter.isInitialized) {
            return
        }
        val type = spnFilter.selectedItem.toString()
        mAdapter.items.forEach {
            val data = (it as ReportEntity)
            val selected = if (report_list_cb_all.isChecked) "yes" else "no"
            // Matching is on displayed strings. Lunch and lunch_1 both set lunch 1, since only one
            // of them is ever in the filter list. Water, milk, bottle and insect repellent have no
            // branch, so select-all changes nothing for them.
            when (type) {
                getString(R.string.morning_tea) -> data.setMorningTea(selected)
                getString(R.string.lunch_1), getString(R.string.lunch) -> data.setLunch1(selected)
                getString(R.string.lunch_2) -> data.setLunch2(selected)
                getString(R.string.afternoon_tea) -> data.setAfternoonTea(selected)
                getString(R.string.dinner) -> data.setDinner(selected)
                getString(R.string.daily_sunscreen_am) -> data.sunScreenAm = selected
                getString(R.string.daily_sunscreen_pm) -> data.sunScreenPm = selected
                getString(R.string.breakfast) -> data.setBreakfast(selected)
                getString(R.string.late_snack) -> data.setLateSnake(selected)
                else -> {
                    //ignore
                }
            }
        }
        mAdapter.notifyDataSetChanged()
    }

    /**
     * Load-more refills the existing adapter, so it requires mAdapter to be set already; otherwise
     * a new adapter is created with the current filter text.
     */
    override fun showReports(reports: List<ReportEntity>, isLoadMore: Boolean) {
        refreshLayout.isRefreshing = false
        if (isLoadMore) {
            mAdapter.setItems(reports)
            mAdapter.notifyDataSetChanged()
        } else {
            mAdapter = DailyReportAdapter(
                requireBaseActivity(), reports, spnFilter.selectedItem.toString(), this
            )
            recyclerView.adapter = mAdapter
        }
    }

    override fun onViewReady() {
        super.onViewReady()
        bindView(this)
        refreshLayout.isEnabled = true
        refreshLayout.setOnRefreshListener(this)
        // Filter order follows the checks below. Some lunch entry is always present: lunch_1 and
        // lunch_2 when a second lunch is configured, plain lunch otherwise. Insect repellent is
        // always last.
        val filters = ArrayList<String>()
        requireBaseActivity().apply {
            if (CentreConfig.isBreakfastShown()) {
                filters.add(getString(R.string.breakfast))
            }
            if (CentreConfig.isMorningTeaShown()) {
                filters.add(getString(R.string.morning_tea))
            }
            if (CentreConfig.isLunch2Shown()) {
                filters.add(getString(R.string.lunch_1))
                filters.add(getString(R.string.lunch_2))
            } else {
                filters.add(getString(R.string.lunch))
            }
            if (CentreConfig.isAfternoonTeaShown()) {
                filters.add(getString(R.string.afternoon_tea))
            }
            if (CentreConfig.isLateSnackShown()) {
                filters.add(getString(R.string.late_snack))
            }
            if (CentreConfig.isDinnerShown()) {
                filters.add(getString(R.string.dinner))
            }
            if (CentreConfig.isWaterShown()) {
                filters.add(getString(R.string.water))
            }
            if (CentreConfig.isMilkShown()) {
                filters.add(getString(R.string.milk))
            }
            if (CentreConfig.isBottleOnDailyInfoShown()) {
                filters.add(getString(R.string.daily_bottle))
            }
            // Sunscreen is gated by a preference key rather than by CentreConfig.
            val showSunscreen = Prefs.preferences?.getBoolean("PREF_CONFIG_DAILY_SHOW_SUNSCREEN", false) ?: false
            if (showSunscreen) {
                filters.add(getString(R.string.daily_sunscreen_am))
                filters.add(getString(R.string.daily_sunscreen_pm))
            }
            filters.add(getString(R.string.report_insect_repellent))
            spnFilter.visibility = View.VISIBLE
            spnFilter.adapter = ArrayAdapter<String>(this, R.layout.item_spn_daily, filters)
            spnFilter.background.setColorFilter(getColor(R.color.colorPrimary), PorterDuff.Mode.SRC_ATOP)
        }
        // Preselect the meal that matches the current time of day
        val type: Int
        val calendar = Calendar.getInstance()
        calendar.time = Date()
        val hour = calendar.get(Calendar.HOUR_OF_DAY)
        if (hour < 8) {
            type = R.string.breakfast
        } else if (hour < 11) {
            type = R.string.morning_tea
        } else if (hour < 14) {
            type = R.string.lunch
        } else if (Prefs.preferences?.getBoolean("PREF_CONFIG_SHOW_AFTERNOON_TEA", false) == true && hour < 16) {
            type = R.string.afternoon_tea
        } else if (Prefs.preferences?.getBoolean("PREF_CONFIG_SHOW_LATE_SNACK", false) == true && hour < 18) {
            type = R.string.late_snack
        } else if (Prefs.preferences?.getBoolean("PREF_CONFIG_SHOW_DINNER", false) == true && hour >= 18) {
            type = R.string.dinner
        } else {
            type = R.string.breakfast
        }
        // If the chosen type is not in the list, for example because the preference and
        // CentreConfig disagree, no selection is made. Plain lunch also matches lunch_1.
        for (it in filters.indices) {
            if (filters[it] == getString(type) || (type == R.string.lunch && filters[it] == getString(R.string.lunch_1))) {
                spnFilter.setSelection(it)
                break
            }
        }
        spnRoom.background.setColorFilter(requireBaseActivity().getColor(R.color.colorPrimary), PorterDuff.Mode.SRC_ATOP)
        report_list_spn_filter.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(adapterView: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // The box is cleared quietly on every filter change, so marks made under one type
                // never carry over to another.
                resetSelectAllCheckbox()
                val type = spnFilter.selectedItem.toString()
                // With portions off, the checkbox shows only for the meal types; with portions on,
                // it shows only for the two sunscreen types. For example, "water" with portions
                // off hides it.
                val isHide = if (!(Prefs.preferences?.getBoolean("PREF_CONFIG_DAILY_SHOW_PORTIONS", false) ?: false))
                    type != getString(R.string.breakfast) && type != getString(R.string.morning_tea) && type != getString(R.string.lunch_1)
                        && type != getString(R.string.lunch) && type != getString(R.string.lunch_2) && type != getString(R.string.afternoon_tea)
                        && type != getString(R.string.late_snack) && type != getString(R.string.dinner)
                else
                    type != getString(R.string.daily_sunscreen_am) && type != getString(R.string.daily_sunscreen_pm)
                report_list_cb_all.visibility = if (isHide) View.GONE else View.VISIBLE
                // The adapter redraws its rows for the newly selected type.
                if (::mAdapter.isInitialized) {
                    mAdapter.reportType = spnFilter.selectedItem.toString()
                    mAdapter.notifyDataSetChanged()
                    resetSelectAllCheckbox()
                }
            }

            override fun onNothingSelected(adapterView: AdapterView<*>?) {
                //ignore
            }
        }
        resetSelectAllCheckbox()
        populateRoomSpinner((requireBaseActivity() as ReportActivity).rooms, -1)
    }

    /**
     * Runs only once reports have been shown, handing the current filter and items to the view
     * model.
     */
    override fun onPostCreate() {
        if (::mAdapter.isInitialized) {
            viewModel.loadData(requireBaseActivity(), spnFilter.selectedItem.toString(), mAdapter.items)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_report
    }

    override fun getViewModelClass(): Class<DailyInfoPresenter> {
        return DailyInfoPresenter::class.java
    }

    override fun closeAfterRecord() {
        loadReports(true)
    }

    override fun onFilterChanged(isDateChanged: Boolean) {
        loadReports(false)
    }

    /**
     * Detaching the listener first keeps the uncheck from running onCheckedChanged and rewriting
     * every item to "no".
     */
    fun resetSelectAllCheckbox() {
        report_list_cb_all.setOnCheckedChangeListener(null)
        report_list_cb_all.isChecked = false
        report_list_cb_all.setOnCheckedChangeListener(this)
    }

    override fun showChildDetail(data: ChildDetailEntity?) {
        // A null result, a null child or a blank description all return here, so the !! below
        // cannot fail.
        if (data?.child?.allergiesDescription.isNullOrEmpty()) {
            return
        }
        val dialog: AlertDialog
        val dialogBuilder: AlertDialog.Builder = AlertDialog.Builder(requireBaseActivity())
        val inflater = LayoutInflater.from(requireBaseActivity())
        val dialogView: View = inflater.inflate(R.layout.dialog_allergies, null)
        // The dialog cannot be cancelled, so the OK button's AllergiesDismissListener is its only
        // way to close.
        dialogBuilder.setCancelable(false)
        dialogBuilder.setView(dialogView)
        dialogView.dialog_allergies_txt.text = data!!.child!!.allergiesDescription
        dialog = dialogBuilder.create()
        dialogView.dialog_allergies_btn_ok.setOnClickListener(AllergiesDismissListener(dialog))
        dialog.show()
    }
}
