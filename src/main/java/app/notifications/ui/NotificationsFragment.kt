/*
 * Shows the user's notifications as a pull-to-refresh list and opens the related post when a row
 * is tapped. onViewReady wires the refresh layout, scroll listener, divider and adapter, then
 * loads the first page. onRefresh requests 20 records at a time with an offset, and
 * showNotifications either replaces the held list or appends a page to it before handing it to the
 * adapter. The held list is the state both paths share, since its size decides the next offset.
 * Admin staff also get a toolbar button that opens the push notification screen.
 */
package app.notifications.ui

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.base.adapter.ViewModelFragment
import app.network.DataService
import app.notifications.decoration.DividerItemDecoration
import app.recycler.RowActionListener
import app.session.Prefs
import app.session.getCentreId
import app.session.getUserId
import app.session.getUserToken
import au.com.dortelio.entity.NotificationEntity
import au.com.dortelio.eu.R
import au.com.dortelio.ui.postdetails.PostDetailActivity
import au.com.dortelio.ui.pushnoti.PushNotificationActivity
import au.com.dortelio.ui.view.LinearLayoutManagerWrapper
import kotlinx.android.synthetic.main.fragment_notifications.*

class NotificationsFragment : ViewModelFragment<NotificationsView, NotificationsPresenter>(), NotificationsView, RowActionListener {
    override fun getViewModelClass(): Class<NotificationsPresenter> =
        NotificationsPresenter::class.java

    private lateinit var mAdapter: NotificationsAdapter
    // Null until the first load; the appending path only adds to an existing list, so a page that
    // arrives while this is null is dropped.
    private var notifications: ArrayList<NotificationEntity>? = null

    override fun getLayoutId(): Int
        {
            // Sets the screen title as a side effect of the layout lookup.
            title = "Notifications"
            return R.layout.fragment_notifications
        }

    override fun onRefresh(isForceNetwork: Boolean) {
        // A forced load asks for the next page: with 20 items held it requests 20 records starting
        // at 20, otherwise it starts from 0.
        val recordStart = if (isForceNetwork) notifications?.size ?: 0 else 0
        val apiClient = DataService().dataApi

        // The flag is handed to the callback together with the view model.
        apiClient.getNotification(getCentreId(), getUserId(), getUserToken(), 20, recordStart)
                .enqueue(NotificationListCallback(viewModel, isForceNetwork))
    }

    override fun showNotifications(notificationList: List<NotificationEntity>?, isForce: Boolean) {
        // Stops the spinner whichever branch runs.
        notifications_refresh_layout.isRefreshing = false
        if (isForce) {
            notificationList?.let {
                notifications?.apply {
                    addAll(notificationList)
                }
            }
        } else {
            // A fresh load replaces the list; the cast requires the result to be an ArrayList or
            // null.
            notifications = notificationList as ArrayList<NotificationEntity>?
        }
        mAdapter.setItems(notifications)
        // notify the adapter's observers that the data changed
        mAdapter.notifyDataSetChanged()
    }

    override fun onViewReady() {
        this.bindView(this)

        // Shows the spinner at once, since onRefresh(false) at the end of this method starts a
        // load.
        notifications_refresh_layout.isRefreshing = true
        notifications_refresh_layout.setOnRefreshListener(this)
        notifications_recycler_view.addOnScrollListener(refreshListener)

        val activity = requireBaseActivity()
        val recyclerView = notifications_recycler_view
        val layouManager = LinearLayoutManagerWrapper(activity, LinearLayoutManager.VERTICAL, false)

        recyclerView?.apply {
            setHasFixedSize(false)
            layoutManager = layouManager
            // The decoration reads orientation from the layout manager assigned on the line above.
            addItemDecoration(DividerItemDecoration(activity, R.drawable.divider_line_primary))
        }

        // mAdapter is lateinit, so showNotifications must not run before this assignment.
        mAdapter = NotificationsAdapter(this)
        notifications_recycler_view.setAdapter(mAdapter)

        toolbar_btn_filter.setOnClickListener {
            startActivity(Intent(requireBaseActivity(), PushNotificationActivity::class.java))
        }
        onRefresh(false)
    }

    override fun setupToolbarButtons() {
        super.setupToolbarButtons()

        toolbar_btn_right.apply {
            visibility = View.VISIBLE
        }

        toolbar_txt_title.setText(R.string.title_notifications)

        // The empty default means a missing preference leaves the filter button as it was; only
        // the exact value admin shows it.
        val userType = Prefs.getString("pref_staff_type", "")
        if(userType == "admin") {
            toolbar_btn_filter.apply {
                setImageResource(R.drawable.ic_action_push)
                visibility = View.VISIBLE
            }
        }
    }

    override fun onRowAction(data: Any?, v: View, position: Int) {
        // The cast expects the adapter to pass a NotificationEntity as row data; its postId is
        // sent under the intent_post_media key.
        val item = data as NotificationEntity
        val notificationPostIntent = Intent(requireBaseActivity(), PostDetailActivity::class.java)
        notificationPostIntent.putExtra("intent_post_media", item.postId)
        startActivity(notificationPostIntent)
    }
}
