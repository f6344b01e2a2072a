package app.pushnoti.target;

import app.base.BaseView;

/**
 * PushCallback calls showSent on every successful response, whatever the body holds.
 */
public interface PushNotificationView extends BaseView {
    void showSent();
}
