/*
 * Sets up the roster RecyclerView with a vertical layout manager and a divider line. When a row
 * action arrives, it builds a dialog for the tapped HomePopupEntity showing its name,
 * qualifications, avatar and medication flags. The dialog also lists every shift the same staff
 * member holds across the host RosterActivity's rosters, with the summed duration of the counted
 * shifts. The host activity must be a RosterActivity whose rosters list is non-null when a row
 * action fires.
 */
package app.roster

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import app.base.adapter.BaseFragment
import app.core.ViewIds
import app.notifications.decoration.DividerItemDecoration
import app.recycler.RowActionListener
import app.session.UiHelper
import au.com.dortelio.entity.BaseEntity
import au.com.dortelio.entity.HomePopupEntity
import au.com.dortelio.entity.RosterEntity
import au.com.dortelio.eu.R
import au.com.dortelio.ui.roster.RosterActivity
import au.com.dortelio.ui.view.CircularImageView
import au.com.dortelio.ui.view.CustomClickTextView
import au.com.dortelio.ui.view.CustomTextView
import au.com.dortelio.ui.view.LinearLayoutManagerWrapper
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale

class RosterFragment : BaseFragment(), RowActionListener {
    override fun getLayoutId(): Int = R.layout.fragment_roster

    @SuppressLint("SetTextI18n")
    override fun onViewReady() {
        val mContext = requireBaseActivity()
        // If the fragment has no view yet, the result is null and the setup block is skipped.
        val recyclerView = this.view?.findViewById<RecyclerView>(ViewIds.fm_roster_recycler_view)
        val layoutManager = LinearLayoutManagerWrapper(mContext, RecyclerView.VERTICAL, false)
        recyclerView?.apply {
            setHasFixedSize(false)
            this.layoutManager = layoutManager
            addItemDecoration(DividerItemDecoration(mContext, R.drawable.divider_line_primary))
        }
    }

    /**
     * d must be a HomePopupEntity; v and pos are not read.
     */
    override fun onRowAction(d: Any?, v: View, pos: Int) {
        val entity = d as HomePopupEntity
        val medicationAlert = AlertDialog.Builder(requireBaseActivity())
        val dialogView = LayoutInflater.from(requireBaseActivity())
            .inflate(R.layout.dialog_roster_medication, null)
        medicationAlert.setCancelable(true)
        medicationAlert.setView(dialogView)
        (dialogView.findViewById<View>(ViewIds.dialog_roster_medication_lb_info) as CustomClickTextView).text =
            entity.username
        (dialogView.findViewById<View>(ViewIds.dialog_roster_medication_tv_staff_education) as CustomTextView).text =
            entity.qualifications
        UiHelper.loadUserImage(
            requireBaseActivity(),
            dialogView.findViewById<View>(ViewIds.dialog_roster_medication_imv) as CircularImageView,
            entity.staffId, "staff", false
        )
        // With no flag set, both the medication label and its container are hidden. Otherwise each
        // flag's line is shown or hidden on its own.
        if (!entity.isAnaphylaxis && !entity.isFirstAid && !entity.isAsthma) {
            (dialogView.findViewById<View>(ViewIds.dialog_roster_medication_lb_medication) as CustomClickTextView).visibility =
                View.GONE
            (dialogView.findViewById<View>(ViewIds.dialog_roster_medication_ll_medication) as LinearLayout).visibility =
                View.GONE
        } else {
            (dialogView.findViewById<View>(ViewIds.dialog_roster_medication_tv_asthma) as CustomTextView).visibility =
                if (entity.isAsthma) View.VISIBLE else View.GONE
            (dialogView.findViewById<View>(ViewIds.dialog_roster_medication_tv_first_aid) as CustomTextView).visibility =
                if (entity.isFirstAid) View.VISIBLE else View.GONE
            (dialogView.findViewById<View>(ViewIds.dialog_roster_medication_tv_anaphylaxis) as CustomTextView).visibility =
                if (entity.isAnaphylaxis) View.VISIBLE else View.GONE
        }
        val data = requireBaseActivity() as RosterActivity
        // Total shift length in milliseconds, summed over the matching shifts.
        var time = 0L
        // Times are parsed as "HH:mm" only, so both parse onto the same day and their difference
        // is the clock gap. A shift that crosses midnight, such as 22:00 to 06:00, gives a
        // negative value and lowers the total.
        val format = SimpleDateFormat("HH:mm", Locale.US)
        data.rosters!!.forEach { rosterEntity: RosterEntity ->
            rosterEntity.childList.forEach { baseEntity: BaseEntity? ->
                if (baseEntity is HomePopupEntity) {
                    val baseEntity1 = baseEntity
                    // Matching is by staffId, so shifts in every roster group are listed for the
                    // tapped person.
                    if (baseEntity1.staffId == entity.staffId
                    ) {
                        // Programming/study shifts are listed but not counted in the weekly total
                        if (!baseEntity1.roomName.equals(
                                "programming/study",
                                true
                            )
                        ) {
                            // An unparseable time is printed and left out of the total, but the
                            // row is still added. A null start or end throws from the !! and is
                            // not caught here.
                            try {
                                val startDate = format.parse(baseEntity1.start!!)
                                val endDate = format.parse(baseEntity1.end!!)
                                time += endDate!!.time - startDate!!.time
                            } catch (i: ParseException) {
                                i.printStackTrace()
                            }
                        }
                        // Inflated against the roster container so it gets matching layout params,
                        // but not attached until addView below.
                        val v1 = layoutInflater.inflate(
                            R.layout.item_dialog_my_roster,
                            dialogView.findViewById<View>(ViewIds.dialog_roster_medication_ll_roster) as LinearLayout,
                            false
                        )
                        (v1.findViewById<View>(ViewIds.item_dialog_my_roster_tv_day) as CustomTextView).text =
                            rosterEntity.groupTitle
                        (v1.findViewById<View>(ViewIds.item_dialog_my_roster_tv_shift) as CustomTextView).text =
                            baseEntity1.shift
                        (v1.findViewById<View>(ViewIds.item_dialog_my_roster_tv_room) as CustomTextView).text =
                            baseEntity1.roomName
                        (dialogView.findViewById<View>(ViewIds.dialog_roster_medication_ll_roster) as LinearLayout).addView(
                            v1
                        )
                    }
                }
            }
        }
        // Example: 30,600,000 ms gives hour 8, leaving 1,800,000 ms, which gives minute 30 and the
        // text "8 hr 30 min".
        val hour = time / 3600000
        time -= hour * 3600000
        val minute = if (time != 0L) time / 60000 else time
        var durationString = String.format("%s hr %s min", hour, minute)
        // Prefixed with the localized "this week" label.
        durationString = "${getString(R.string.roster_this_week)} - $durationString"
        ((dialogView.findViewById<View>(ViewIds.dialog_roster_medication_lb_roster)) as CustomClickTextView).text = durationString
        medicationAlert.create().show()
    }
}
