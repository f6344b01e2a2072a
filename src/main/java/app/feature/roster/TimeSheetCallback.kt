/*
 * Turns a timesheet response into the rosters shown for one date. The body goes through
 * UserRequests.handleTokenResponse. Its callback returns early on failure; on success it parses
 * the JSON into RosterEntity items, keeps those for the date, and sorts them with the presenter's
 * sortRosters.
 */
package app.feature.roster

import android.app.Activity
import app.session.UserRequests
import au.com.dortelio.entity.RosterEntity
import au.com.dortelio.ui.stafftimesheets.StaffTimeSheetsActivity
import app.network.BaseCallback
import okhttp3.ResponseBody
import com.google.gson.Gson
import retrofit2.Response
import retrofit2.Call

class TimeSheetCallback(
    private val rx: RosterSortPresenter,
    private val activity: Activity,
    private val date: String
) : BaseCallback<ResponseBody>() {

    override fun onResponse(
        call: Call<ResponseBody>,
        response: Response<ResponseBody>
    ) {
        UserRequests.handleTokenResponse(
            activity,
            response.body(),
            object : UserRequests.JsonResultCallback {
                override fun onResult(isSuccess: Boolean, json: String?) {
                    if (!isSuccess) return

                    // Any parse error or cast failure yields an empty list, so the view is shown
                    // no rosters instead of crashing.
                    val rosterList = try {
                        Gson().fromJson<Any>(json, RosterListTypeToken().type) as ArrayList<RosterEntity>
                    } catch (e: Exception) {
                        arrayListOf()
                    }

                    // An exact string match, so date must use the same format as reportDate.
                    val filteredList = rosterList.filterTo(ArrayList()) {
                        it.reportDate == date
                    }

                    val sortedList = rx.sortRosters(
                        filteredList,
                        StaffTimeSheetsActivity.sortMode
                    )

                    rx.view?.showRosters(sortedList)
                }
            }
        )
    }

}
