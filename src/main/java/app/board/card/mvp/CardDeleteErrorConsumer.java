/*
 * Handles a failed delete-card request by reporting the deletion as unsuccessful and hiding
 * progress. The throwable is not inspected, and both steps are skipped when the presenter has no
 * view.
 */
package app.board.card.mvp;

import io.reactivex.functions.Consumer;

public final class CardDeleteErrorConsumer<T> implements Consumer {

    public final AddCardPresenter presenter;

    public CardDeleteErrorConsumer(AddCardPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void accept(Object o) {
        Throwable th = (Throwable) o;

        AddCardView addCardView = presenter.view;
        if (addCardView != null) {
            addCardView.showCardDeleted(false);
        }
        AddCardView addCardView2 = presenter.view;
        if (addCardView2 != null) {
            addCardView2.hideProgress();
        }
    }
}
