package app.inbox;

import au.com.dortelio.entity.BaseEntity;

import io.reactivex.functions.Consumer;

public final class ResultConsumer<T> implements Consumer<BaseEntity> {

    /**
     * The response content is ignored. Any successful response reports the messages as cleared.
     */
    @Override
    public void accept(BaseEntity baseEntity) {
        InboxView view = presenter.view;
        if (view != null) {
            view.onMessagesCleared();
        }
    }

    public ResultConsumer(InboxPresenter inboxPresenter) {
        presenter = inboxPresenter;
    }
    public final InboxPresenter presenter;
}
