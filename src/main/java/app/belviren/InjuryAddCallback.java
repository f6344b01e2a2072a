package app.belviren;

import au.com.dortelio.entity.BaseEntity;

import app.network.BaseCallback;

import e0.a0_2;
import e0.d_2;

import z.o.c.h;

/**
 * Passes the result of an add-injury request to the presenter's view, and only when a view is
 * attached.
 */
public final class InjuryAddCallback extends BaseCallback<BaseEntity> {
    public final InjuryAddPresenter presenter;

    public InjuryAddCallback(InjuryAddPresenter presenter) {
        super();
        this.presenter = presenter;
    }

    // Request failed.
    @Override
    public void a(d_2<BaseEntity> call, Throwable t) {
        super.a(call, t);
        InjuryAddView view = presenter.view;
        if (view != null)
            view.hideProgress();
    }

    // Response received.
    @Override
    public void b(d_2<BaseEntity> call, a0_2<BaseEntity> response) {
        // A null body skips onAddResult, but the progress indicator below is still hidden.
        BaseEntity baseEntity = response.b;
        if (baseEntity != null) {
            InjuryAddView view = presenter.view;
            if (view != null)
                view.onAddResult(h.a(baseEntity.getResult(), "added"));
        }
        // Progress is hidden on every response, whatever the body held.
        InjuryAddView view = presenter.view;
        if (view != null)
            view.hideProgress();
    }
}
