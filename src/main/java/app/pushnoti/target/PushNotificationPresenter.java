/*
 * Presenter whose attached PushNotificationView PushCallback updates on a send result.
 */
package app.pushnoti.target;

import app.base.BaseViewModel;

public final class PushNotificationPresenter extends BaseViewModel<PushNotificationView> {
}
