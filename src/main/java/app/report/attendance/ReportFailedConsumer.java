/*
 * Error handler for building the attendance rows: it only hides progress, so showReports is not
 * called and the view receives no list.
 */
package app.report.attendance;

public final class ReportFailedConsumer<T> implements io.reactivex.functions.Consumer {

    public final AttendancePresenter presenter;

    public ReportFailedConsumer(AttendancePresenter attendancePresenter) {
        this.presenter = attendancePresenter;
    }

    @Override
    public void accept(Object o) {
        Throwable th = (Throwable) o;
        AttendanceView attendanceView = this.presenter.view;
        if (attendanceView != null) {
            attendanceView.hideProgress();
        }
    }
}
