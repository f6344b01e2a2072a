/*
 * Retrofit callback for a sunscreen save: when the response body's result equals "recorded", it
 * asks the attached view to show the recorded message. A null body, any other result or a missing
 * view produces nothing, and onFailure is not overridden here.
 */
package app.report.reports;

import app.network.BaseCallback;
import au.com.dortelio.entity.BaseEntity;
import au.com.dortelio.eu.R;

import kotlin.jvm.internal.Intrinsics;

import retrofit2.Call;
import retrofit2.Response;

public final class SunscreenSaveConsumer extends BaseCallback<BaseEntity> {
    public final SunscreenPresenter presenter;

    public SunscreenSaveConsumer(SunscreenPresenter sunscreenPresenter) {
        this.presenter = sunscreenPresenter;
    }

    @Override
    public void onResponse(Call<BaseEntity> call, Response<BaseEntity> response) {
        // Retrofit returns a null body for unsuccessful HTTP responses, which the null check below
        // skips.
        BaseEntity baseEntity = response.body();
        if (baseEntity != null) {
            Intrinsics.checkNotNull(baseEntity);
            if (Intrinsics.areEqual(baseEntity.getResult(), "recorded")) {
                SunscreenView sunscreenView = this.presenter.view;
                if (sunscreenView != null) {
                    sunscreenView.showMessageRes(R.string.msg_sunscreen_recorded);
                }
            }
        }
    }
}
