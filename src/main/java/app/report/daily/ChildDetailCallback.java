/*
 * Retrofit callback for the child-detail request started by DailyInfoPresenter.loadChildDetail. On
 * success it passes the response body to the view and hides progress; on failure it runs the base
 * handling and hides progress. The presenter's view is read and null-checked at each use, so
 * nothing happens to the UI once no view is attached.
 */
package app.report.daily;

import app.network.BaseCallback;

import au.com.dortelio.entity.ChildDetailEntity;

import retrofit2.Call;
import retrofit2.Response;

public final class ChildDetailCallback extends BaseCallback<ChildDetailEntity> {
    public final DailyInfoPresenter presenter;

    public ChildDetailCallback(DailyInfoPresenter dailyInfoPresenter) {
        this.presenter = dailyInfoPresenter;
    }

    @Override
    public void onFailure(Call<ChildDetailEntity> call, Throwable t) {
        super.onFailure(call, t);
        DailyInfoView2 view = this.presenter.view;
        if (view != null) {
            view.hideProgress();
        }
    }

    @Override
    public void onResponse(Call<ChildDetailEntity> call, Response<ChildDetailEntity> response) {
        DailyInfoView2 view = this.presenter.view;
        if (view != null) {
            // The body is passed as is, so a response without a body reaches showChildDetail as
            // null.
            view.showChildDetail(response.body());
        }
        DailyInfoView2 view2 = this.presenter.view;
        if (view2 != null) {
            view2.hideProgress();
        }
    }
}
