/*
 * Error handler for a room request: it only hides progress, so showRooms is not called and no
 * "All" entry is added.
 */
package app.report.attendance;

public final class RoomsFailedConsumer<T> implements io.reactivex.functions.Consumer {

    public final AttendancePresenter presenter;

    public RoomsFailedConsumer(AttendancePresenter attendancePresenter) {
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
