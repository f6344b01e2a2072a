/*
 * Handles a failed reports load by discarding the error and sending null to showReports with the
 * caller's refresh flag; loading is not touched.
 */
package app.attendance.report;

import io.reactivex.functions.Consumer;

public final class ReportErrorConsumer<T> implements Consumer<Throwable> {
    public final AttendancePresenter presenter;
    public final boolean refresh;

    public ReportErrorConsumer(AttendancePresenter presenter, boolean refresh) {
        this.presenter = presenter;
        this.refresh = refresh;
    }

    @Override
    public void accept(Throwable t) {
        AttendanceView view = this.presenter.view;
        if (view != null) {
            view.showReports(null, this.refresh);
        }
    }
}
