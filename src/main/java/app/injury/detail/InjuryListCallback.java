/*
 * Retrofit callback that loads the injury list into the presenter's InjuryListView and hides
 * progress after either outcome.
 */
package app.injury.detail;

import java.util.ArrayList;

import app.network.BaseCallback;

import retrofit2.Response;
import retrofit2.Call;

public final class InjuryListCallback extends BaseCallback {
    public final InjuryListPresenter presenter;

    public InjuryListCallback(InjuryListPresenter presenter) {
        super();
        this.presenter = presenter;
    }

    // Request failed.
    @Override
    public void onFailure(Call call, Throwable t) {
        super.onFailure(call, t);
        InjuryListView view = presenter.view;
        if (view != null)
            view.hideProgress();
    }

    // Response received.
    @Override
    public void onResponse(Call call, Response response) {
        InjuryListView view = presenter.view;
        // On an error status body() is null, so showInjuries is called with null rather than
        // skipped; the raw cast does not check the element types.
        if (view != null)
            view.showInjuries((ArrayList) response.body());
        view = presenter.view;
        if (view != null)
            view.hideProgress();
    }
}
