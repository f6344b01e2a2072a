/*
 * Retrofit callback for an injury add request that reports the outcome to the InjuryAddView held
 * by its presenter, and takes the progress indicator down whether the call fails or returns.
 */
package app.belviren;

import au.com.dortelio.entity.BaseEntity;

import app.network.BaseCallback;

import retrofit2.Response;
import retrofit2.Call;

import kotlin.jvm.internal.Intrinsics;

public final class InjuryAddCallback extends BaseCallback<BaseEntity> {
    public final InjuryAddPresenter presenter;

    public InjuryAddCallback(InjuryAddPresenter presenter) {
        super();
        this.presenter = presenter;
    }

    // Request failed.
    @Override
    public void onFailure(Call<BaseEntity> call, Throwable t) {
        super.onFailure(call, t);
        InjuryAddView view = presenter.view;
        if (view != null)
            view.hideProgress();
    }

    // Response received.
    @Override
    public void onResponse(Call<BaseEntity> call, Response<BaseEntity> response) {
        BaseEntity baseEntity = response.body();
        // Retrofit leaves body() null on an error status; then no result is reported, and only the
        // progress indicator is hidden.
        if (baseEntity != null) {
            InjuryAddView view = presenter.view;
            if (view != null)
                view.onAddResult(Intrinsics.areEqual(baseEntity.getResult(), "added"));
        }
        InjuryAddView view = presenter.view;
        if (view != null)
            view.hideProgress();
    }
}
