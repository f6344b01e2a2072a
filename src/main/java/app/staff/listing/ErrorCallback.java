package app.staff.listing;

import androidx.annotation.NonNull;

import io.reactivex.functions.Consumer;

/**
 * On any error the view is told zero, so a failed fetch shows no unread count.
 */
public final class ErrorCallback<T> implements Consumer<Throwable> {
    public final SettingsPresenter presenter;

    public ErrorCallback(SettingsPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void accept(@NonNull Throwable throwable) {
        SettingsView view = presenter.view;
        if (view != null) {
            view.showUnreadCount(0);
        }
    }
}
