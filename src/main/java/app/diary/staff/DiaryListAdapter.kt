/*
 * Adapter that shows diary entries as rows from item_staff_diary, each with a title, an optional
 * description, a colour bar, the start date split into day, month and year, a time range, a nested
 * horizontal staff list, a completion check and a view-post link. Each holder attaches two
 * DiaryClickListener instances that differ by kind. Row clicks forward the entity, and view-post
 * clicks forward the post id that onBindViewHolder stored in the link's tag, so the bind must
 * happen before that click. Tablet layout is detected by inflating layout_tablet and looking for
 * R.id.layout_tablet.
 */
package app.diary.staff

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.adapter.BaseRecyclerAdapter
import app.core.ViewIds
import app.recycler.RowActionListener
import au.com.dortelio.entity.DiaryEntity
import au.com.dortelio.eu.R
import au.com.dortelio.ui.view.CustomClickTextView
import au.com.dortelio.ui.view.CustomTextView
import au.com.dortelio.ui.view.LinearLayoutManagerWrapper
import java.util.Collections

class DiaryListAdapter(
    ctx: Context,
    items: List<DiaryEntity>,
    val completionEnabled: Boolean,
    rowActionListener: RowActionListener?
) : BaseRecyclerAdapter<DiaryEntity, RecyclerView.ViewHolder>() {

    init {
        context = ctx
        setItems(items)
        this.rowActionListener = rowActionListener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_staff_diary, parent, false)
        return DiaryViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as DiaryViewHolder
        val diaryEntity = adapterItems[position]

        viewHolder.titleText.text = diaryEntity.title

        // Visibility is set in both branches so a recycled row never keeps the previous entry's
        // description state.
        if (diaryEntity.description.isNullOrEmpty())
            viewHolder.descriptionText.visibility = View.GONE
        else {
            viewHolder.descriptionText.visibility = View.VISIBLE
            viewHolder.descriptionText.text = diaryEntity.description
        }
        // Without a colour the theme primary is used. Otherwise the string goes to
        // Color.parseColor, which throws on text it cannot parse, while "#FF0000" works.
        if (diaryEntity.colour.isNullOrEmpty())
            viewHolder.colorView.setBackgroundColor(context.getColor(R.color.colorPrimary))
        else
            viewHolder.colorView.setBackgroundColor(Color.parseColor(diaryEntity.colour))
        // startDateTime must be non-null. Its dd, MMM and yyyy parts fill the three date fields.
        viewHolder.dateText.text = diaryEntity.startDateTime!!.getDateString("dd")
        viewHolder.monthText.text = diaryEntity.startDateTime!!.getDateString("MMM")
        viewHolder.yearText.text = diaryEntity.startDateTime!!.getDateString("yyyy")
        val endTime = diaryEntity.endDateTime!!.getDateString("hh:mm a")
        val startTime = diaryEntity.startDateTime!!.getDateString("hh:mm a")
        // The time row is hidden only when the start and end strings are equal and are midnight,
        // as with "12:00 AM" and "12:00 AM". A range like "09:00 AM" to "09:00 AM" is still shown.
        if (endTime == startTime && (startTime == "0:00 AM" || startTime == "12:00 AM"))
            viewHolder.timeText.visibility = View.GONE
        else {
            viewHolder.timeText.visibility = View.VISIBLE
            // For example, this gives "09:00 AM - 10:30 AM".
            viewHolder.timeText.text = String.format("%s - %s", startTime, endTime)
        }

        val idList = diaryEntity.staffId
        if (!idList.isNullOrEmpty()) {
            idList.let { newList ->
                // Staff ids are only sorted on tablet layouts
                if (LayoutInflater.from(context).inflate(R.layout.layout_tablet, null)
                        .findViewById<View>(R.id.layout_tablet) != null
                ) {
                    // Collections.sort reorders newList in place. The comparator maps the
                    // case-insensitive comparison to -1, 0 or 1, so "alice" comes before "Bob".
                    Collections.sort(newList) { t1, t2 ->
                        val result = t1.compareTo(t2, ignoreCase = true)
                        if (result < 0)
                            return@sort -1
                        if (result > 0)
                            return@sort 1
                        return@sort 0
                    }
                }

                // Each bind creates a new nested adapter for this row's staff ids.
                viewHolder.staffList.adapter = DiaryStaffAdapter(context, newList)
                viewHolder.staffList.visibility = View.VISIBLE
            }
        } else
            viewHolder.staffList.visibility = View.GONE

        viewHolder.checkImage.visibility =
            (if (diaryEntity.isTaskCompleted) View.VISIBLE else View.GONE)

        // The post id goes into the view tag, where the kind 1 listener reads it back as a String
        // at click time.
        if (!diaryEntity.postId.isNullOrEmpty()) {
            viewHolder.viewPostText.visibility = View.VISIBLE
            viewHolder.viewPostText.tag = diaryEntity.postId
        } else viewHolder.viewPostText.visibility = View.GONE
    }

    inner class DiaryViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val yearText: TextView = view.findViewById<CustomTextView>(ViewIds.items_staff_diary_tv_year)
        val monthText: TextView = view.findViewById<CustomTextView>(ViewIds.items_staff_diary_tv_month)
        val dateText: TextView = view.findViewById<CustomTextView>(ViewIds.items_staff_diary_tv_date)
        val titleText: TextView = view.findViewById<CustomTextView>(ViewIds.item_staff_diary_tv_title)
        val timeText: TextView = view.findViewById<CustomTextView>(ViewIds.item_staff_diary_tv_time)
        val descriptionText: TextView = view.findViewById<CustomTextView>(ViewIds.item_staff_diary_tv_des)
        val checkImage: ImageView = view.findViewById(ViewIds.item_staff_diary_imv_check)
        val colorView: View = view.findViewById(ViewIds.item_staff_diary_view)
        val staffList: RecyclerView = view.findViewById(ViewIds.item_staff_diary_rv_staff)
        val viewPostText: TextView =
            view.findViewById<CustomClickTextView>(ViewIds.item_staff_diary_tv_view_post)

        init {
            staffList.setHasFixedSize(true)
            // The tablet check result is passed as the wrapper's third argument.
            staffList.layoutManager = LinearLayoutManagerWrapper(
                context,
                LinearLayoutManager.HORIZONTAL,
                LayoutInflater.from(context).inflate(R.layout.layout_tablet, null)
                    .findViewById<View>(R.id.layout_tablet) != null
            )

            // The whole item view gets kind 0, and the view-post text gets kind 1.
            view.setOnClickListener(DiaryClickListener(0, this))
            viewPostText.setOnClickListener(DiaryClickListener(1, this))
        }

        // kind 0: row click, kind 1: "view post" click carrying the post id in the tag
        private inner class DiaryClickListener(
            private val kind: Int,
            private val holder: DiaryViewHolder
        ) : View.OnClickListener {
            override fun onClick(view: View) {
                when (kind) {
                    0 -> {
                        val diaryEntity = adapterItems[holder.adapterPosition]
                        // The entity is forwarded only when completion is enabled and the task is
                        // not yet complete. Other row clicks do nothing.
                        if (completionEnabled && !diaryEntity.isTaskCompleted)
                            rowActionListener?.onRowAction(diaryEntity, view, holder.adapterPosition)
                    }
                    1 -> rowActionListener?.onRowAction(view.tag as String, view, holder.adapterPosition)
                }
            }
        }
    }
}
