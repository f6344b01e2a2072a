package app.notifications.ui

import app.base.BaseViewModel

/**
 * Holds the notifications screen for NotificationListCallback, which skips its update while no
 * view is attached.
 */
class NotificationsPresenter : BaseViewModel<NotificationsView>()
