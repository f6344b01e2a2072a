package app.report.sytalio;

import au.com.dortelio.entity.SytalioChangePopupEntity;

import app.base.BaseView;
import app.network.BaseCallback;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Delivers a child's sytalio change history to the sytalio view.
 */
public final class SytalioChangeCallback extends BaseCallback<SytalioChangePopupEntity> {
    public final SytalioPresenter presenter;

    public SytalioChangeCallback(SytalioPresenter sytalioPresenter) {
        this.presenter = sytalioPresenter;
    }

    @Override
    public void onFailure(Call<SytalioChangePopupEntity> call, Throwable t) {
        // Base failure handling runs first, then the view's progress call.
        super.onFailure(call, t);
        BaseView baseView = this.presenter.view;
        if (baseView != null) {
            baseView.hideProgress();
        }
    }

    @Override
    public void onResponse(Call<SytalioChangePopupEntity> call, Response<SytalioChangePopupEntity> response) {
        // hideProgress runs for every response, even one without a body. The change list is shown
        // only when a body arrived.
        BaseView baseView = this.presenter.view;
        if (baseView != null) {
            baseView.hideProgress();
        }
        SytalioChangePopupEntity sytalioChangePopupEntity = response.body();
        if (sytalioChangePopupEntity != null) {
            SytalioReportView reportView = this.presenter.view;
            if (reportView != null) {
                reportView.showSytalioChanges(sytalioChangePopupEntity.getSytalioChanges());
            }
        }
    }
}
