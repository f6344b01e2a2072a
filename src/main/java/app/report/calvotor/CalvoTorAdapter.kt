/*
 * Shows one row per child with name, age, avatar and a one-line summary of sleep entries, and
 * opens a popup of positions when a row is tapped. The popup options are copied from spinnerItems,
 * which init builds once, and are trimmed by the child's latest sleep, rest or woke entry while
 * timeView is empty. Picking an option writes its groupTitle into the child's sytalio and hands
 * the child to the row action listener. That listener sends the choice and later appends the new
 * entry to this same child object, so the next bind shows it.
 */
package app.report.calvotor

import android.content.Context
import android.graphics.Paint
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.ListPopupWindow
import androidx.recyclerview.widget.RecyclerView
import app.base.adapter.BaseRecyclerAdapter
import app.core.ViewIds
import app.recycler.RowActionListener
import app.session.Prefs
import app.session.UiHelper
import au.com.dortelio.entity.BaseEntity
import au.com.dortelio.entity.UserEntity
import au.com.dortelio.eu.R
import au.com.dortelio.mvvm.base.BaseActivity
import au.com.dortelio.ui.view.CircularImageView
import au.com.dortelio.ui.view.CustomClickTextView
import au.com.dortelio.ui.view.CustomImageButton
import au.com.dortelio.ui.view.CustomTextView
import java.util.Locale

/**
 * The context must be a BaseActivity, because init reads the window manager from it to size the
 * popup.
 */
class CalvoTorAdapter(
    ctx: Context, itemClick: RowActionListener, private val timeView: TextView) :
    BaseRecyclerAdapter<UserEntity, CalvoTorAdapter.CalvoTorViewHolder>() {
    /**
     * Pixel width captured once in init; the popup width is taken as a fraction of it.
     */
    private var screenWidth: Int = 0
    /**
     * Order matters: the click handler removes options by index and relies on sleep, rest and woke
     * sitting at 0, 1 and 2.
     */
    private val spinnerItems = ArrayList<BaseEntity>()

    inner class CalvoTorViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var nameText: TextView = itemView.findViewById<CustomClickTextView>(ViewIds.item_report_tv_name)
        var avatarImage: ImageView = itemView.findViewById<CircularImageView>(ViewIds.item_report_imv_avatar)
        val sleepText: TextView = itemView.findViewById<CustomTextView>(ViewIds.item_report_tv_sleep)
        val ageText: TextView = itemView.findViewById<CustomClickTextView>(ViewIds.item_report_tv_age)

        init {
            // A position of -1 means the row is no longer bound to an adapter position, so the tap
            // is ignored.
            itemView.setOnClickListener {adapterPosition.takeIf { it >= 0 } ?: return@setOnClickListener
                val entity = items[adapterPosition]

                // A fresh copy per tap keeps removals from shrinking the shared option list;
                // inside the popup listener this local copy shadows the adapter's items, so the
                // clicked position maps to the trimmed list.
                val items = ArrayList(spinnerItems)
                var sleep = -1
                var woke = -1
                //tự động loại bỏ phần tử
                if (timeView.text.isEmpty()) {
                    if (!entity.sleep.isNullOrEmpty()) {
                        val sleeps = entity.sleep
                        // Walks backwards from the end, so nextIndex after previous is the index
                        // of the last sleep or rest entry.
                        var sd = sleeps!!.listIterator(sleeps!!.size)
                        while (sd.hasPrevious()) {
                            val e = sd.previous()
                            if (e.position!!.lowercase(Locale.US) == "sleep" ||
                                e.position!!.lowercase(Locale.US) == "rest") {
                                sleep = sd.nextIndex()
                                break

                            }
                        }
                        val dd = entity.sleep!!.listIterator(sleeps.size)
                        while (dd.hasPrevious()) {
                            val e = dd.previous()
                            if (e.position!!.lowercase(Locale.US) == "woke") {
                                woke = dd.nextIndex()
                                break

                            }
                        }
                        when {
                            // Example with entries sleep, woke, rest: sleep is 2 and woke is 1, so
                            // sleep > woke and only woke plus any extra options remain. With no
                            // sleep, rest or woke entry, or with woke latest, index 2 (woke) is
                            // removed instead.
                            sleep < 0 && woke < 0 -> items.removeAt(2)
                            sleep > woke -> {
                                // Index 1 goes before index 0 so the second removal still hits
                                // sleep; the reverse order would remove woke instead.
                                items.removeAt(1)
                                items.removeAt(0)
                            }
                            else -> {
                                items.removeAt(2)
                            }
                        }
                    } else {
                        items.removeAt(2)
                    }
                }
//hiển thị danh sách popup
                val spinner = ListPopupWindow(context)
                val spinnerAdapter = CalvoTorOptionsAdapter(context, items)

                spinner.setAdapter(spinnerAdapter)
                spinner.isModal = true
                // Uses 35% of the screen width when the inflated layout_tablet holds a view with
                // id layout_tablet, otherwise 65%; a 1080 px screen gives 378 or 702.
                spinner.width =    //điều chỉnh kích thước
                    if (LayoutInflater.from(context).inflate(R.layout.layout_tablet, null)
                            .findViewById<View>(R.id.layout_tablet) != null) {
                        (screenWidth * 0.35).toInt()
                    } else {
                        (screenWidth * 0.65).toInt()
                    }
                //Khi item từ danh sách được click
                spinner.setOnItemClickListener(AdapterView.OnItemClickListener { _, v, position, _ ->
                    val selectedItem = items[position] as BaseEntity
                    entity.sytalio = selectedItem.groupTitle
                    // The row position is passed as the action value; the listener reads the
                    // chosen option from the entity's sytalio.
                    rowActionListener?.onRowAction(entity, v!!, adapterPosition)
                    spinner.dismiss()
                })
                // The anchor must be set before show, which places the popup relative to the row's
                // down button.
                spinner.anchorView = itemView.findViewById<CustomImageButton>(ViewIds.item_report_imv_down)

                spinner.show()
            }
        }
    }
    //map logic hiển thị view của individual item
    override fun onBindViewHolder(holder: CalvoTorViewHolder, position: Int) {
        val item = items[position]

        holder.nameText.text = item.name
        // Strikes through the name when the child is not in the centre and clears the flag
        // otherwise, since recycled views keep flags from earlier binds.
        holder.nameText.paintFlags =
            if (item.isInCentre) holder.nameText.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
            else holder.nameText.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG

        holder.ageText.text = UiHelper.formatAge(item.dob)

        UiHelper.loadImage(context, holder.avatarImage, item.picture, 1)
        //kiểm tra nếu dữ liệu sleep không null và không rỗng
        if (!item.sleep.isNullOrEmpty()) {
            var sleep = ""
            item.sleep!!.forEach {
                // Only sleep, woke and rest entries go into the summary, in list order; other
                // positions are skipped.
                if (it.position!!.lowercase(Locale.US) == "sleep" || it.position!!.lowercase(Locale.US) == "woke" || it.position!!.lowercase(Locale.US) == "rest") {
                    // Example with Sleep 09:00, Woke 10:30, Rest 13:00: the text becomes "Sleep
                    // 09:00/Woke 10:30 | Rest 13:00", with positions in their stored case.
                    if (sleep.isNotEmpty()) {
                        sleep += if (it.position!!.lowercase(Locale.US) == "woke") "/" else " | "
                            //tự động thêm dấu gạch chéo hoặc vạch đứng
                    }

                    sleep += "${it.position} ${it.timestamp?.getDateString("HH:mm")}"
                }
            }

            if (sleep.isNotEmpty()) {
                holder.sleepText.visibility = View.VISIBLE
                holder.sleepText.text = sleep

                // Returning keeps the line visible; every other path falls through to hide it, so
                // a recycled holder never shows an earlier child's text.
                return
            }
        }

        holder.sleepText.visibility = View.GONE
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CalvoTorViewHolder {
        // Inflated with attachToRoot false, because RecyclerView attaches the row itself.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_report_sleep_check, parent, false)
        return CalvoTorViewHolder(view)
    }

    init {
        // context and rowActionListener are inherited fields that the holder and its click handler
        // read later.
        this.context = ctx

        this.rowActionListener = itemClick

        val dm = DisplayMetrics()
        (context as BaseActivity).windowManager.defaultDisplay.getMetrics(dm)

        screenWidth = dm.widthPixels
        //truy xuất tham chiếu tài nguyên của text
        spinnerItems.add(BaseEntity(context.getString(R.string.sleep), false))
        spinnerItems.add(BaseEntity(context.getString(R.string.rest), false))
        spinnerItems.add(BaseEntity(context.getString(R.string.woke), false))
        // The extra sleep-check positions are offered only when this preference is true; a null
        // preferences object counts as false.
        if (Prefs.preferences?.getBoolean("PREF_CONFIG_SLEEP_CHECK_ON_TASK", false) == true) {
            spinnerItems.add(BaseEntity(context.getString(R.string.spinner_sleep_check), true))
            spinnerItems.add(BaseEntity(context.getString(R.string.back), false))
            spinnerItems.add(BaseEntity(context.getString(R.string.side), false))
            spinnerItems.add(BaseEntity(context.getString(R.string.tummy), false))
            spinnerItems.add(BaseEntity(context.getString(R.string.tummy_to_back), false))
            spinnerItems.add(BaseEntity(context.getString(R.string.tummy_to_side), false))
            spinnerItems.add(BaseEntity(context.getString(R.string.sytalio_change), false))
            spinnerItems.add(BaseEntity(context.getString(R.string.unsettled_resettling), false))
            spinnerItems.add(BaseEntity(context.getString(R.string.checked), false))
        }
    }
}
