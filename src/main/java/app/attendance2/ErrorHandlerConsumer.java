/*
 * RxJava error consumer that hides the attendance view's progress indicator when a stream fails,
 * as long as a view is attached.
 */
package app.attendance2;

import io.reactivex.functions.Consumer;

public final class ErrorHandlerConsumer<T>
        implements Consumer {

    public final VisitorPresenter presenter;

    @Override
    public void accept(Object it) {
        // The cast throws ClassCastException if the value is not a Throwable.
        Throwable error = (Throwable) it;
        VisitorPresenter visitorPresenter = this.presenter;
        AttendanceView attendanceView = visitorPresenter.view;
        if (attendanceView != null) {
            attendanceView.hideProgress();
        }

    }

    public ErrorHandlerConsumer(VisitorPresenter presenter) {
        this.presenter = presenter;
    }
}
