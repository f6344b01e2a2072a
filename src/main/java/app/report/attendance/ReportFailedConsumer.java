package app.report.attendance;

public final class ReportFailedConsumer<T> implements x.a.p.d_2 {

    public final AttendancePresenter presenter;

    public ReportFailedConsumer(AttendancePresenter attendancePresenter) {
        this.presenter = attendancePresenter;
    }

    /**
     * Only progress is hidden. showReports is not called, so the view keeps whatever it showed
     * before.
     */
    @Override
    public void a(Object o) {
        Throwable th = (Throwable) o;
        AttendanceView attendanceView = this.presenter.view;
        if (attendanceView != null) {
            attendanceView.hideProgress();
        }
    }
}
