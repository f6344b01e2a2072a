/*
 * Handles a delete-card response. The view is told the deletion succeeded only when the result
 * string equals card_deleted, and progress is hidden afterwards.
 */
package app.board.card.mvp;

import au.com.dortelio.entity.BaseEntity;

import kotlin.jvm.internal.Intrinsics;

import io.reactivex.functions.Consumer;

public final class CardDeleteConsumer<T> implements Consumer {

    public final AddCardPresenter presenter;

    public CardDeleteConsumer(AddCardPresenter addCardPresenter) {
        this.presenter = addCardPresenter;
    }

    @Override
    public final void accept(Object o) {
        // Throws ClassCastException if the stream emits anything other than a BaseEntity.
        BaseEntity baseEntity = (BaseEntity) o;

        AddCardView addCardView = presenter.view;
        if (addCardView != null) {
            addCardView.showCardDeleted(Intrinsics.areEqual(baseEntity.getResult(), "card_deleted"));
        }
        AddCardView addCardView2 = presenter.view;
        if (addCardView2 != null) {
            addCardView2.hideProgress();
        }
    }
}
