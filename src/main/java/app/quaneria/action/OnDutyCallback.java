/*
 * Handles the on-duty reply requested by CheckInUploadListener after a signature upload. Progress
 * is hidden first, and then the view is told whether the result reports on duty. On failure it
 * runs BaseCallback's handling and then hides progress.
 */
package app.quaneria.action;

import au.com.dortelio.entity.BaseEntity;

import app.base.BaseView;
import app.network.BaseCallback;

import java.util.Objects;

import retrofit2.Call;
import retrofit2.Response;

public final class OnDutyCallback extends BaseCallback<BaseEntity> {
    public final QuaneRiaPresenter presenter;

    public OnDutyCallback(QuaneRiaPresenter quaneRiaPresenter) {
        this.presenter = quaneRiaPresenter;
    }

    @Override
    public void onResponse(Call<BaseEntity> call, Response<BaseEntity> response) {
        BaseView baseView = (BaseView) this.presenter.view;
        if (baseView != null) {
            baseView.hideProgress();
        }
        QuaneRiaView quaneRiaView = this.presenter.view;
        if (quaneRiaView != null) {
            BaseEntity baseEntity = response.body();
            // True only when the body exists and its result equals now_on_duty. A null body or any
            // other result gives false.
            quaneRiaView.setOnDuty(baseEntity != null && baseEntity.getResult() != null && Objects.equals(baseEntity.getResult(), "now_on_duty"));
        }
    }

    @Override
    public void onFailure(Call<BaseEntity> call, Throwable th) {
        super.onFailure(call, th);
        QuaneRiaView quaneRiaView = this.presenter.view;
        if (quaneRiaView != null) {
            quaneRiaView.hideProgress();
        }
    }
}
