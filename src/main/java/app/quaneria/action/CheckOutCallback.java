/*
 * Handles a check-in or check-out log reply, chosen by isCheckOut. It updates the presenter's view
 * and hides progress. On failure it runs BaseCallback's handling and then hides progress.
 */
package app.quaneria.action;

import au.com.dortelio.entity.BaseEntity;

import app.base.BaseView;
import app.network.BaseCallback;

import java.util.Objects;

import retrofit2.Call;
import retrofit2.Response;

public final class CheckOutCallback extends BaseCallback<BaseEntity> {
    public final boolean isCheckOut;
    public final QuaneRiaPresenter presenter;

    public CheckOutCallback(QuaneRiaPresenter quaneRiaPresenter, boolean checkOut) {
        this.presenter = quaneRiaPresenter;
        this.isCheckOut = checkOut;
    }

    @Override
    public void onResponse(Call<BaseEntity> call, Response<BaseEntity> response) {
        BaseEntity baseEntity = response.body();
        if (baseEntity != null) {
            // Only a logged result changes the state. Check-out reports checked-in as false and
            // check-in reports it as true, both with the logged flag true. Any other result, or a
            // null body, leaves the state unchanged and only hides progress.
            if (Objects.equals(baseEntity.getResult(), "logged")) {
                QuaneRiaView quaneRiaView = this.presenter.view;
                if (quaneRiaView != null) {
                    quaneRiaView.setCheckedIn(!this.isCheckOut, true);
                }
            }
        }
        BaseView baseView = (BaseView) this.presenter.view;
        if (baseView != null) {
            baseView.hideProgress();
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
