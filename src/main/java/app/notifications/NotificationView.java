/*
 * Callbacks invoked by the notification presenter and its handlers; onNotificationsLoaded receives
 * null when a page fails to parse.
 */
package app.notifications;

import app.base.BaseView;

import au.com.dortelio.entity.NotificationEntity;

import java.util.List;

public interface NotificationView extends BaseView {

    void onNotificationsLoaded(List<NotificationEntity> notifications, boolean isLoadMore);

    void onMarkedAsRead(int position);

    void onDeleted(int position);
}
