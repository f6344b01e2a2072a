package app.board.card.mvp;

import x.a.p.d_2;

/**
 * Any delete error is reported as a failed deletion, followed by showProgress, in the same order
 * as the success path.
 */
public final class CardDeleteErrorConsumer<T> implements d_2 {

    public final AddCardPresenter presenter;

    public CardDeleteErrorConsumer(AddCardPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void a(Object o) {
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
