/*
 * Ends the push send request. A transport failure and an error status both only hide progress, so
 * the sent state appears for neither.
 */
package app.pushnoti.target;

import au.com.dortelio.entity.BaseEntity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import kotlin.jvm.internal.Intrinsics;

/**
 * Ends the push send request by updating progress and, on a successful response, reporting it sent.
 */
public final class PushCallback implements Callback<BaseEntity> {
    public final PushNotificationPresenter presenter;

    public PushCallback(PushNotificationPresenter pushNotificationPresenter) {
        this.presenter = pushNotificationPresenter;
    }

    @Override
    public void onFailure(Call<BaseEntity> call, Throwable th) {
        Intrinsics.checkNotNullParameter(call, "call");
        // The Throwable is not passed on, and progress is hidden only if a view is still attached.
        Intrinsics.checkNotNullParameter(th, "t");
        PushNotificationView view = presenter.view;
        if (view != null) {
            view.hideProgress();
        }
    }

    @Override
    public void onResponse(Call<BaseEntity> call, Response<BaseEntity> response) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(response, "response");
        // Progress is hidden first for any response, error statuses included.
        PushNotificationView view = presenter.view;
        if (view != null) {
            view.hideProgress();
        }

        PushNotificationView view2 = presenter.view;
        // isSuccessful is true only for HTTP codes 200 to 299, so only those show the sent state.
        if (view2 != null && response.isSuccessful()) {
            view2.showSent();
        }
    }
}
