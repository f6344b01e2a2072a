/*
 * Passes the outcome of the belvelix record post to the presenter's view as a single boolean. A
 * failed call reports false after the base class's own failure handling. A response reports true
 * only when its result is "uploaded".
 */
package belvelix.upload;

import au.com.dortelio.entity.BaseEntity;

import app.network.BaseCallback;

import retrofit2.Call;
import retrofit2.Response;

import kotlin.jvm.internal.Intrinsics;

/**
 * Reports the result of posting the belvelix record to the presenter's view, if a view is
 * still attached.
 */
public final class BelvelixUploadCallback extends BaseCallback<BaseEntity> {
    public final BelvelixUploadPresenter presenter;

    public BelvelixUploadCallback(BelvelixUploadPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onFailure(Call<BaseEntity> call, Throwable t) {
        super.onFailure(call, t);
        BelvelixUploadView view = presenter.view;
        if (view != null) {
            view.showUploadResult(false);
        }
    }

    @Override
    public void onResponse(Call<BaseEntity> call, Response<BaseEntity> response) {
        BelvelixUploadView view = presenter.view;
        if (view != null) {
            BaseEntity body = response.body();
            // Retrofit gives a null body for an unsuccessful HTTP status, so an error response
            // reports false here, like any result other than "uploaded".
            view.showUploadResult(body != null && Intrinsics.areEqual(body.getResult(), "uploaded"));
        }
    }
}
