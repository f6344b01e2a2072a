/*
 * Reacts to a successful delete request by telling the presenter's view, when one is still
 * attached, to remove the row at the position captured when the request was made.
 */
package app.notifications;

import au.com.dortelio.entity.BaseEntity;

import io.reactivex.functions.Consumer;

public final class DeleteConsumer<T> implements Consumer<BaseEntity> {
    public final NotificationPresenter presenter;
    public final int position;

    @Override
    public void accept(BaseEntity baseEntity) {
        NotificationView view = presenter.view;
        if (view != null) {
            view.onDeleted(position);
        }
    }
    public DeleteConsumer(NotificationPresenter notificationPresenter,
                          int position) {
        this.presenter = notificationPresenter;
        this.position = position;
    }
}
