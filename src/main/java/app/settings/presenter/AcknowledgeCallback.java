/*
 * Retrofit callback for SettingPresenter's acknowledge request; it hides progress and reports a
 * yes or no outcome to the SettingView.
 */
package app.settings.presenter;

import au.com.dortelio.entity.BaseEntity;

import app.network.BaseCallback;

import retrofit2.Call;
import retrofit2.Response;

import kotlin.jvm.internal.Intrinsics;

public final class AcknowledgeCallback extends BaseCallback<BaseEntity> {

    private final SettingPresenter presenter;

    public AcknowledgeCallback(SettingPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResponse(Call<BaseEntity> call,
                          Response<BaseEntity> response) {
        final SettingView baseView = this.presenter.view;
        // Without an attached view the response is ignored.
        if (baseView == null) return;

        baseView.hideProgress();
        BaseEntity body = response.body();
        if (body == null) {
            baseView.showSaveResult(false);
            return;
        }
        Intrinsics.checkNotNull(body);
        // Success requires the result to equal "acknowledged" exactly; a missing body or any other
        // result, null included, reports failure.
        boolean isOk = Intrinsics.areEqual(body.getResult(), "acknowledged");
        baseView.showSaveResult(isOk);
    }
}
