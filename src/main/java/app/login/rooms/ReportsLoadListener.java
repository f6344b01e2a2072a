/*
 * Passes a loaded report list unchanged to the rooms presenter's view, dropping it when no view is
 * bound; unlike the rooms listener it does not hide progress.
 */
package app.login.rooms;

import au.com.dortelio.entity.ReportEntity;

import app.session.UserRequests;

import java.util.List;

public final class ReportsLoadListener implements UserRequests.ReportsCallback {
    public final RoomsPresenter presenter;

    public ReportsLoadListener(RoomsPresenter roomsPresenter) {
        this.presenter = roomsPresenter;
    }

    @Override
    public void onReports(List<ReportEntity> list) {
        RoomReportView roomReportView = this.presenter.view;
        if (roomReportView != null) {
            roomReportView.showReports(list);
        }
    }
}
