/*
 * Callbacks the presenter and its handlers report into; showLoading and hideLoading default to
 * BaseView's showProgress and hideProgress, so implementers need not define them.
 */
package app.attendance.report;

import app.base.BaseView;

import au.com.dortelio.entity.BaseEntity;
import au.com.dortelio.entity.ReportEntity;

import java.util.List;

public interface AttendanceView extends BaseView {
    void showRecorded(boolean success);

    void showReports(List<ReportEntity> list, boolean refresh);

    void showUpdated(boolean success);

    void showAttendanceList(List<ReportEntity> list);

    void closeDialog();

    void showAttendanceDetails(BaseEntity rooms);

    default void showLoading() {
        showProgress();
    }

    default void hideLoading() {
        hideProgress();
    }
}
