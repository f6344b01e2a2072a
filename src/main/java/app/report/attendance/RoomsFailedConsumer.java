package app.report.attendance;

public final class RoomsFailedConsumer<T> implements x.a.p.d_2 {

    public final AttendancePresenter presenter;

    public RoomsFailedConsumer(AttendancePresenter attendancePresenter) {
        this.presenter = attendancePresenter;
    }

    /**
     * A failed room load only hides progress, and showRooms is never called here.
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
