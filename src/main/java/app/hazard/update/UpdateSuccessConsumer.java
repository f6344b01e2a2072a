/*
 * Success handler given to the update request by UpdatePresenter. It looks up the presenter's view
 * again for each call, so a view detached in the meantime receives nothing.
 */
package app.hazard.update;

import au.com.dortelio.entity.BaseEntity;

import app.base.BaseView;

import io.reactivex.functions.Consumer;

import kotlin.jvm.internal.Intrinsics;

/**
 * Handles an update-hazard reply: hideProgress first, then success only for a non-null reply whose
 * result is "added".
 */
public final class UpdateSuccessConsumer<T> implements Consumer {
    public final UpdatePresenter presenter;

    public UpdateSuccessConsumer(UpdatePresenter updatePresenter) {
        this.presenter = updatePresenter;
    }

    @Override
    public void accept(Object o) {
        // The emitted value must be a BaseEntity for this cast to pass.
        BaseEntity baseEntity2 = (BaseEntity) o;
        BaseView view = this.presenter.view;
        if (view != null) {
            ((UpdateView) view).hideProgress();
        }
        // Example: a result of "updated" or "ok" gives showUpdateResult(false); only exactly
        // "added" gives true.
        BaseView view2 = this.presenter.view;
        if (view2 != null) {
            ((UpdateView) view2).showUpdateResult(baseEntity2 != null && Intrinsics.areEqual(baseEntity2.getResult(), "added"));
        }
    }
}
