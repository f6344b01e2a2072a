package app.session;

import au.com.dortelio.entity.NotificationEntity;

import io.reactivex.functions.Predicate;

/**
 * Keeps the notifications not read yet; their count is the badge on the notifications tab.
 */
public final class UnreadNotificationFilter implements Predicate<NotificationEntity> {

    public static final UnreadNotificationFilter INSTANCE = new UnreadNotificationFilter();

    @Override
    public boolean test(NotificationEntity notification) {
        return !notification.isRead();
    }
}
