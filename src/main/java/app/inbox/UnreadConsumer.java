package app.inbox;

import au.com.dortelio.entity.SettingEntity;

import io.reactivex.functions.Consumer;

public final class UnreadConsumer<T> implements Consumer<SettingEntity> {

    @Override
    public void accept(SettingEntity settingEntity) {
        InboxView view = presenter.view;
        if (view != null) {
            // The indicator is on only for a positive unread count. Zero or a negative count turns
            // it off.
            view.setUnreadIndicator(settingEntity.getUnreadMessage() > 0);
        }
    }

    public UnreadConsumer(InboxPresenter inboxPresenter) {
        presenter = inboxPresenter;
    }
    public final InboxPresenter presenter;
}
