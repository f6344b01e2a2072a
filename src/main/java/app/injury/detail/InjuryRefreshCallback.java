package app.injury.detail;

import au.com.dortelio.entity.BaseEntity;

import app.network.BaseCallback;

import retrofit2.Response;
import retrofit2.Call;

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
    public void onFailure(
            Call<BaseEntity> call, Throwable t) {
        super.onFailure(call, t);
        InjuryListView view = presenter.view;
        if (view != null) {
            view.hideProgress();
        }
    }

    // Response received.
    @Override
    public void onResponse(Call<BaseEntity> call, Response<BaseEntity> response) {
        // Every response counts as success without checking the body, and progress is hidden only
        // on failure.
        InjuryListView view = presenter.view;
        if (view != null)
            view.showUpdateResult(true, refresh);
    }
}
