package app.notifications;

import io.reactivex.functions.Consumer;

/**
 * Handles a failed request by calling hideProgress on the view. The throwable is not used.
 */
public final class ErrorConsumer<T> implements Consumer<Throwable> {
    public final NotificationPresenter presenter;

    @Override
    public void accept(Throwable e) {
        NotificationView view = presenter.view;
        if (view != null) {
            view.hideProgress();
        }
    }

    public ErrorConsumer(NotificationPresenter notificationPresenter) {
        this.presenter = notificationPresenter;
    }
}
