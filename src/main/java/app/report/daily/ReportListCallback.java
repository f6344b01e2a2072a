/*
 * Receives reports from a UserRequests reports request and forwards them, with the close flag
 * fixed at construction, to the presenter's view when one is attached.
 */
package app.report.daily;

import app.session.UserRequests.ReportsCallback;

import au.com.dortelio.entity.ReportEntity;

import java.util.List;

public final class ReportListCallback implements ReportsCallback {
    public final DailyInfoPresenter presenter;
    public final boolean finishOnSuccess;

    public ReportListCallback(DailyInfoPresenter dailyInfoPresenter, boolean closeAfterRecord) {
        this.presenter = dailyInfoPresenter;
        this.finishOnSuccess = closeAfterRecord;
    }

    @Override
    public void onReports(List<ReportEntity> reports) {
        DailyInfoView2 view = this.presenter.view;
        if (view != null) {
            view.showReports(reports, this.finishOnSuccess);
        }
    }
}
