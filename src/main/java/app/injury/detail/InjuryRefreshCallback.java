package app.injury.detail;

import au.com.dortelio.entity.BaseEntity;

import app.network.BaseCallback;

import e0.a0_2;
import e0.d_2;

/**
 * Reports an injury update, and refresh becomes showUpdateResult's second argument.
 */
public final class InjuryRefreshCallback extends BaseCallback<BaseEntity> {
    public final InjuryListPresenter presenter;
    public final boolean refresh;

    public InjuryRefreshCallback(InjuryListPresenter presenter, boolean refresh) {
        super();
        this.presenter = presenter;
        this.refresh = refresh;
    }

    // Request failed.
    @Override
    public void a(
            d_2<BaseEntity> call, Throwable t) {
        super.a(call, t);
        InjuryListView view = presenter.view;
        if (view != null) {
            view.hideProgress();
        }
    }

    // Response received.
    @Override
    public void b(d_2<BaseEntity> call, a0_2<BaseEntity> response) {
        // Every response counts as success without checking the body, and progress is hidden only
        // on failure.
        InjuryListView view = presenter.view;
        if (view != null)
            view.showUpdateResult(true, refresh);
    }
}
