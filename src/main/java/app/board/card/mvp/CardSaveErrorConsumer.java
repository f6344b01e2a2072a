/*
 * Handles a failed save-card request by telling the view the card was not saved. The throwable is
 * unused, and nothing happens when no view is attached.
 */
package app.board.card.mvp;

import io.reactivex.functions.Consumer;

public final class CardSaveErrorConsumer<T> implements Consumer {

    public final AddCardPresenter presenter;

    public CardSaveErrorConsumer(AddCardPresenter addCardPresenter) {
        this.presenter = addCardPresenter;
    }

    @Override
    public final void accept(Object o) {
        Throwable th = (Throwable) o;

        AddCardView addCardView = presenter.view;
        if (addCardView != null) {
            addCardView.showCardSaved(false);
        }
    }
}
