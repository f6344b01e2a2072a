package app.board.card.mvp;

import au.com.dortelio.entity.BaseEntity;

import z.o.c.h;

import x.a.p.d_2;

public final class CardSaveConsumer<T> implements d_2 {

    public final AddCardPresenter presenter;

    public CardSaveConsumer(AddCardPresenter addCardPresenter) {
        this.presenter = addCardPresenter;
    }

    @Override
    public final void a(Object o) {
        BaseEntity baseEntity = (BaseEntity) o;

        AddCardView addCardView = presenter.view;
        if (addCardView != null) {
            // Both card_added and card_updated count as success. Any other result reports failure.
            boolean z = h.a(baseEntity.getResult(), "card_added") || h.a(baseEntity.getResult(), "card_updated");
            addCardView.showCardSaved(z);
        }
    }
}
