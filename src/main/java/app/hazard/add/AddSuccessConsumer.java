/*
 * Turns an add reply into a boolean for AddPresenter's view: true only when the reply, which must
 * be a BaseEntity, has the result "added", and false for any other or null result.
 */
package app.hazard.add;

import au.com.dortelio.entity.BaseEntity;

import app.base.BaseView;

import io.reactivex.functions.Consumer;

import kotlin.jvm.internal.Intrinsics;

public final class AddSuccessConsumer<T> implements Consumer {
    public final AddPresenter presenter;

    public AddSuccessConsumer(AddPresenter addPresenter) {
        this.presenter = addPresenter;
    }

    @Override
    public void accept(Object o) {
        BaseEntity baseEntity2 = (BaseEntity) o;
        BaseView view = this.presenter.view;
        if (view != null) {
            ((AddView) view).showAddResult(Intrinsics.areEqual(baseEntity2.getResult(), "added"));
        }
    }
}
