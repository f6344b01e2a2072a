/*
 * Adapter that binds NotificationEntity items to item_notification rows. The row's ViewHolder
 * sends taps to the rowActionListener inherited from BaseRecyclerAdapter.
 */
package app.notifications.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.base.adapter.BaseRecyclerAdapter
import app.core.ViewIds
import app.recycler.RowActionListener
import au.com.dortelio.entity.NotificationEntity
import au.com.dortelio.eu.R
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * One item_notification row a notification: its text, when it was sent and the unread mark. A tap
 * on the row goes to the listener with the row's notification.
 */
class NotificationsAdapter(listener: RowActionListener) :
    BaseRecyclerAdapter<NotificationEntity, NotificationsAdapter.ViewHolder>() {

    init {
        // Stored in the base adapter's field, which the ViewHolder's click handler reads.
        rowActionListener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_notification, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val notification = adapterItems[position]
        holder.messageText.text = notification.notification
        // scheduleDate's date is read as milliseconds since the epoch. It is formatted in the
        // device time zone, with English month names and a 12-hour AM/PM clock whatever the device
        // locale. A missing scheduleDate leaves the time empty.
        holder.timeText.text = notification.scheduleDate?.let {
            SimpleDateFormat("MMM dd, yyyy hh:mm a", Locale.US).format(Date(it.date))
        } ?: ""
        // A read notification hides the mark with GONE, so the mark takes no space in the row.
        holder.readIcon.visibility = if (notification.isRead) View.GONE else View.VISIBLE
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val messageText: TextView = itemView.findViewById(ViewIds.item_notification_tv_msg)
        val timeText: TextView = itemView.findViewById(ViewIds.item_notification_tv_time)
        val readIcon: ImageView = itemView.findViewById(ViewIds.item_notification_imv_read)

        init {
            itemView.findViewById<View>(ViewIds.item_notification_cv).setOnClickListener {
                // adapterPosition is negative while a row is being removed or is not yet laid out.
                // The check keeps a tap in that window from indexing the list with -1.
                if (adapterPosition >= 0) {
                    rowActionListener?.onRowAction(adapterItems[adapterPosition], it, adapterPosition)
                }
            }
        }
    }
}
