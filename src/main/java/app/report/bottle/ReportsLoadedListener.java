/*
 * Passes reports delivered through UserRequests.ReportsCallback to the bottle presenter's current
 * view, reading the view at delivery time.
 */
package app.report.bottle;

import au.com.dortelio.entity.ReportEntity;

import app.session.UserRequests;

import java.util.List;

public final class ReportsLoadedListener implements UserRequests.ReportsCallback {
    public final BottlePresenter presenter;

    public ReportsLoadedListener(BottlePresenter bottlePresenter) {
        this.presenter = bottlePresenter;
    }

    @Override
    public void onReports(List<ReportEntity> list) {
        BottleReportView bottleReportView = this.presenter.view;
        // When no view is set, the list is dropped without error.
        if (bottleReportView != null) {
            bottleReportView.showReports(list);
        }
    }
}
