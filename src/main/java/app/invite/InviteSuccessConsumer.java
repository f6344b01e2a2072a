/*
 * Handles a successful invite reply by hiding the view's progress and reporting whether the result
 * equals "invite_sent".
 */
package app.invite;

import au.com.dortelio.entity.BaseEntity;

import io.reactivex.functions.Consumer;

import kotlin.jvm.internal.Intrinsics;

public final class InviteSuccessConsumer<T> implements Consumer<BaseEntity> {

    public final InvitePresenter presenter;

    public InviteSuccessConsumer(InvitePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void accept(BaseEntity resultCode) {
        if (presenter.view != null) {
            presenter.view.hideProgress();
        }
        if (presenter.view != null) {
            // The comparison is null-safe, so a null result reports false, as does any other
            // string.
            presenter.view.showInviteResult(Intrinsics.areEqual(resultCode.getResult(), "invite_sent"));
        }
    }
}
