package app.inbox;

import io.reactivex.functions.Consumer;

public final class UnreadErrorConsumer<T> implements Consumer<Throwable> {

    @Override
    public void accept(Throwable throwable) {
        // On error the indicator is turned off rather than left as it was.
        InboxView view = presenter.view;
        if (view != null) {
            view.setUnreadIndicator(false);
        }
    }

    public UnreadErrorConsumer(InboxPresenter inboxPresenter) {
        presenter = inboxPresenter;
    }
    public final InboxPresenter presenter;
}
