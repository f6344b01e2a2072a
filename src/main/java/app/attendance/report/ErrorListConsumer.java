/*
 * Handles a failed tag load: the error is discarded, showAttendanceList receives null, and then
 * loading is hidden, with the view re-read and null-checked before each call.
 */
package app.attendance.report;

import io.reactivex.functions.Consumer;

public final class ErrorListConsumer<T> implements Consumer<Throwable> {
    public final AttendancePresenter presenter;

    public ErrorListConsumer(AttendancePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void accept(Throwable t) {
        AttendanceView view = this.presenter.view;
        if (view != null) {
            view.showAttendanceList(null);
        }
        AttendanceView view2 = this.presenter.view;
        if (view2 != null) {
            view2.hideLoading();
        }
    }
}
