/*
 * Fills one roster page once its fragment exists. It finds the fragment cached by the pager's
 * adapter at position and returns quietly if there is no adapter or no cached fragment yet. A
 * roster with no children shows the empty text and hides the list. Otherwise the children are
 * sorted with ShiftComparator and shown through a new RosterAdapter.
 */
package app.roster

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.core.ViewIds
import au.com.dortelio.ui.roster.RosterActivity
import au.com.dortelio.ui.view.CustomTextView

class RosterPageRunnable(
    private val activity: RosterActivity,
    private val position: Int
) : Runnable {

    override fun run() {
        val pager = activity.findViewById<ViewPager>(ViewIds.roster_viewpager)
        // A null adapter ends the run, but an adapter of another type throws ClassCastException.
        val adapter = pager.adapter as RosterPagerAdapter? ?: return

        val fragment = adapter.cachedFragments[position] as RosterFragment?
        fragment ?: return

        // Throws if currentRosters is null or position is outside its range.
        val rosterEntity = activity.currentRosters!![position]
        val lists = rosterEntity.childList

        if (lists.isNullOrEmpty()) {
            fragment.requireView().findViewById<CustomTextView>(ViewIds.fm_roster_tv_empty).visibility =
                View.VISIBLE
            fragment.requireView().findViewById<RecyclerView>(ViewIds.fm_roster_recycler_view).visibility =
                View.GONE
        } else {

            lists.size.toString().loge("displayRoster")
            try {
                // Lists of one item need no sorting; sortWith reorders lists in place, so the
                // adapter below receives the sorted list.
                if (rosterEntity.childList.size > 1) {
                    lists.sortWith(ShiftComparator())
                }
            } catch (ex: Exception) {
                // a list that cannot be sorted is shown in its original order
            }


            // note is set to the host activity's totalHours.
            val adapter = RosterAdapter(
                fragment = fragment,
                roster = rosterEntity.childList,
                responsible_list = rosterEntity.rp,
                note = (fragment.requireBaseActivity() as RosterActivity).totalHours
            )
            fragment.requireView().findViewById<RecyclerView>(ViewIds.fm_roster_recycler_view).adapter =
                adapter
        }
    }
}
