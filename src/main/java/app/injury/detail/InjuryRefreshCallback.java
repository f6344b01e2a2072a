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

    // Request failed: reported as a failed update, which also ends the loading.
    @Override
    public void onFailure(
            Call<BaseEntity> call, Throwable t) {
        super.onFailure(call, t);
        InjuryListView view = presenter.view;
        if (view != null) {
            view.showUpdateResult(false, refresh);
        }
    }

    // Response received.
    @Override
    public void onResponse(Call<BaseEntity> call, Response<BaseEntity> response) {
        // A response without a body (an error status) counts as a failed update.
        InjuryListView view = presenter.view;
        if (view != null)
            view.showUpdateResult(response.body() != null, refresh);
    }
}
