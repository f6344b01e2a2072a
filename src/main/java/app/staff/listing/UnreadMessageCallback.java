package app.staff.listing;

import androidx.annotation.NonNull;

import au.com.dortelio.entity.SettingEntity;

import io.reactivex.functions.Consumer;

/**
 * Passes the unread count of the emitted entity to the view, if one is still attached.
 */
public final class UnreadMessageCallback<T> implements Consumer<SettingEntity> {
    public final SettingsPresenter presenter;

    public UnreadMessageCallback(SettingsPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void accept(@NonNull final SettingEntity entity) {
        SettingsView callback = presenter.view;
        if (callback != null) {
            callback.showUnreadCount(entity.getUnreadMessage());
        }
    }
}
