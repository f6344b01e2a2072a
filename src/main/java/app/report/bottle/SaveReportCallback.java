package app.report.bottle;

import au.com.dortelio.entity.BaseEntity;
import au.com.dortelio.eu.R;

import app.base.BaseView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Handles the result of saving bottle reports. Both outcomes call hideProgress, but only a
 * successful response shows the recorded message and signals completion; the body is never read.
 */
public final class SaveReportCallback implements Callback<BaseEntity> {
    public final BottlePresenter presenter;

    public SaveReportCallback(BottlePresenter bottlePresenter) {
        this.presenter = bottlePresenter;
    }

    @Override
    public void onFailure(Call<BaseEntity> call, Throwable t) {
        BaseView baseView = this.presenter.view;
        if (baseView != null) {
            baseView.hideProgress();
        }
    }

    @Override
    public void onResponse(Call<BaseEntity> call, Response<BaseEntity> response) {
        BottleReportView bottleReportView = this.presenter.view;
        if (bottleReportView != null) {
            bottleReportView.hideProgress();
            if (response.isSuccessful()) {
                bottleReportView.showMessageRes(R.string.recorded);
                bottleReportView.onSaveComplete();
            }
        }
    }
}
