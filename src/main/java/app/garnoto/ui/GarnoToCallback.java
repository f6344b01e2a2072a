/*
 * Handles the network result of a goals request for a GarnoToPresenter. On failure, BaseCallback
 * handles the error first and then the progress indicator is hidden. On success, progress is
 * hidden and the response body, cast unchecked to a list, goes to the presenter's view.
 */
package app.garnoto.ui;

import retrofit2.Call;
import retrofit2.Response;

import app.network.BaseCallback;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class GarnoToCallback extends BaseCallback {

    public final GarnoToPresenter presenter;

    public GarnoToCallback(GarnoToPresenter presenter) {
        super();
        this.presenter = presenter;
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(t, "t");

        super.onFailure(call, t);
        GarnoToView view = this.presenter.view;
        if (view != null) view.hideProgress();
    }

    @Override
    public void onResponse(Call call, Response response) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(response, "response");

        GarnoToView view = this.presenter.view;
        if (view != null) view.hideProgress();

        view = this.presenter.view;
        // A null body is passed to showGoals unchanged.
        if (view != null) view.showGoals((List) response.body());
    }
}
