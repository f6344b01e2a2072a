/*
 * Handles the Retrofit reply to the forgot-password access request. Either outcome hides the
 * progress indicator on the presenter's view. A reply with a body also passes its result string on
 * to onInviteResult.
 */
package app.forgotpassword;

import app.base.BaseView;
import app.network.BaseCallback;

import au.com.dortelio.entity.BaseEntity;

import kotlin.jvm.internal.Intrinsics;

import retrofit2.Call;
import retrofit2.Response;

public final class ForgotPasswordCallback extends BaseCallback<BaseEntity> {
    /**
     * The presenter's view may be null when the screen has gone, so each use checks for it first.
     */
    public final ForgotPasswordPresenter presenter;

    @Override
    public void onFailure(Call<BaseEntity> call, Throwable t) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(t, "t");
        BaseView baseView = (BaseView) this.presenter.view;
        if (baseView != null) {
            baseView.hideProgress();
        }

    }

    @Override
    public void onResponse(Call<BaseEntity> call, Response<BaseEntity> response) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(response, "response");
        BaseView baseView = (BaseView) this.presenter.view;
        if (baseView != null) {
            baseView.hideProgress();
        }

        // Retrofit returns a null body for unsuccessful HTTP codes, so such replies only hide
        // progress and show nothing.
        BaseEntity body = response.body();
        if (body != null) {
            ForgotPasswordView forgotView = this.presenter.view;
            if (forgotView != null) {
                String result = body.getResult();
                // A body whose result is null throws here.
                Intrinsics.checkNotNull(result);
                forgotView.onInviteResult(result);
            }
        }

    }

    public ForgotPasswordCallback(ForgotPasswordPresenter presenter) {
        super();
        this.presenter = presenter;
    }
}
