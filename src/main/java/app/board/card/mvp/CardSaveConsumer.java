/*
 * Handles a save-card response, reporting success when the result is card_added or card_updated,
 * so one consumer serves both creating and editing a card.
 */
package app.board.card.mvp;

import au.com.dortelio.entity.BaseEntity;

import kotlin.jvm.internal.Intrinsics;

import io.reactivex.functions.Consumer;

public final class CardSaveConsumer<T> implements Consumer {

    public final AddCardPresenter presenter;

    public CardSaveConsumer(AddCardPresenter addCardPresenter) {
        this.presenter = addCardPresenter;
    }

    @Override
    public final void accept(Object o) {
        BaseEntity baseEntity = (BaseEntity) o;

        AddCardView addCardView = presenter.view;
        if (addCardView != null) {
            // A null result equals neither string, so it counts as a failure.
            boolean z = Intrinsics.areEqual(baseEntity.getResult(), "card_added") || Intrinsics.areEqual(baseEntity.getResult(), "card_updated");
            addCardView.showCardSaved(z);
        }
    }
}
