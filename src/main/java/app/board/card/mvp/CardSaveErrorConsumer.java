package app.board.card.mvp;

import x.a.p.d_2;

/**
 * Any save error reports failure. Unlike the delete handlers, it does not call showProgress.
 */
public final class CardSaveErrorConsumer<T> implements d_2 {

    public final AddCardPresenter presenter;

    public CardSaveErrorConsumer(AddCardPresenter addCardPresenter) {
        this.presenter = addCardPresenter;
    }

    @Override
    public final void a(Object o) {
        Throwable th = (Throwable) o;

        AddCardView addCardView = presenter.view;
        if (addCardView != null) {
            addCardView.showCardSaved(false);
        }
    }
}
