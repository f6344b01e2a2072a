/*
 * The screen implements this interface, and NotificationListCallback calls it through
 * NotificationsPresenter's view.
 */
package app.notifications.ui

import app.base.BaseView
import au.com.dortelio.entity.NotificationEntity

/**
 * The notifications list screen. A null list means the page could not be loaded; isForce marks a
 * further page to append.
 */
interface NotificationsView : BaseView {
    fun showNotifications(notificationList: List<NotificationEntity>?, isForce: Boolean)
}
