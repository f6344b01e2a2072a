/*
 * Shows the grouped attendance rows, then hides progress.
 */
package app.report.attendance;

import java.util.ArrayList;

public final class ReportSuccessConsumer<T> implements io.reactivex.functions.Consumer {

    public final AttendancePresenter presenter;

    public ReportSuccessConsumer(AttendancePresenter attendancePresenter) {
        this.presenter = attendancePresenter;
    }

    @Override
    public void accept(Object o) {
        // The cast matches the ArrayList that AttendanceReportTask.call returns; any other list
        // type would throw ClassCastException.
        ArrayList list = (ArrayList) o;
        AttendanceView attendanceView = this.presenter.view;
        if (attendanceView != null) {
            attendanceView.showReports(list);
        }
        AttendanceView attendanceView2 = this.presenter.view;
        if (attendanceView2 != null) {
            attendanceView2.hideProgress();
        }
    }
}
