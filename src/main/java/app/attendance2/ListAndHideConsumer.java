/*
 * RxJava success consumer that hands a visitor list to the attendance view and then hides its
 * progress indicator.
 */
package app.attendance2;

import io.reactivex.functions.Consumer;

import java.util.List;

public final class ListAndHideConsumer<T> implements Consumer {
    public final VisitorPresenter presenter;

    public ListAndHideConsumer(VisitorPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void accept(Object result) {
        // The result must be a List; this raw cast doesn't check the element type.
        List visitorList = (List) result;
        AttendanceView attendanceView = this.presenter.view;
        if (attendanceView != null) {
            attendanceView.showVisitors(visitorList);
        }

        attendanceView = this.presenter.view;
        if (attendanceView != null) {
            attendanceView.hideProgress();
        }

    }
}
