/*
 * Handles the check-in request's reply for QuaneRiaPresenter. It reports the checked-in state to
 * the presenter's view and then hides progress. On failure it runs BaseCallback's handling and
 * then hides progress. When presenter.view is null, the view gets no calls.
 */
package app.quaneria.action;

import au.com.dortelio.entity.BaseEntity;

import app.base.BaseView;
import app.network.BaseCallback;

import java.util.Objects;

import retrofit2.Call;
import retrofit2.Response;

public final class CheckInCallback extends BaseCallback<BaseEntity> {
    public final QuaneRiaPresenter presenter;

    public CheckInCallback(QuaneRiaPresenter quaneRiaPresenter) {
        this.presenter = quaneRiaPresenter;
    }

    @Override
    public void onResponse(Call<BaseEntity> call, Response<BaseEntity> response) {
        boolean checkedIn;
        QuaneRiaView quaneRiaView = this.presenter.view;
        if (quaneRiaView != null) {
            BaseEntity baseEntity = response.body();
            // Only a body whose result equals checked_in counts as checked in. A null body or any
            // other result reports false. The logged flag is passed as false.
            if (baseEntity != null && Objects.equals(baseEntity.getResult(), "checked_in")) {
                checkedIn = true;
            } else {
                checkedIn = false;
            }
            quaneRiaView.setCheckedIn(checkedIn, false);
        }
        // Progress is hidden after the state update, on every response whatever its body.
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
