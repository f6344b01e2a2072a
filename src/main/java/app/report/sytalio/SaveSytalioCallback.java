package app.report.sytalio;

import au.com.dortelio.entity.BaseEntity;
import au.com.dortelio.eu.R;

import app.base.BaseView;
import app.network.BaseCallback;

import retrofit2.Call;
import retrofit2.Response;

import kotlin.jvm.internal.Intrinsics;

/**
 * Confirms a saved sytalio change. The message appears only when the body's result is exactly
 * "recorded"; any other result, or a missing body, shows nothing.
 */
public final class SaveSytalioCallback extends BaseCallback<BaseEntity> {
    public final SytalioPresenter presenter;

    public SaveSytalioCallback(SytalioPresenter sytalioPresenter) {
        this.presenter = sytalioPresenter;
    }

    @Override
    public void onResponse(Call<BaseEntity> call, Response<BaseEntity> response) {
        BaseEntity baseEntity = response.body();
        if (baseEntity != null) {
            if (Intrinsics.areEqual(baseEntity.getResult(), "recorded")) {
                BaseView baseView = this.presenter.view;
                if (baseView != null) {
                    baseView.showMessageRes(R.string.msg_sytalio_changes_recorded);
                }
            }
        }
    }
}
