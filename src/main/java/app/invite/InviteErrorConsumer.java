/*
 * On any error it receives, it hides the progress of the presenter's attached view; the throwable
 * is not used.
 */
package app.invite;

import io.reactivex.functions.Consumer;

public final class InviteErrorConsumer<T> implements Consumer<Throwable> {

    public final InvitePresenter presenter;

    public InviteErrorConsumer(InvitePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void accept(Throwable t) {
        if (presenter.view != null) {
            presenter.view.hideProgress();
        }
    }
}
