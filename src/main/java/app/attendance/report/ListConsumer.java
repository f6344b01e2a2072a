/*
 * Handles a successful tag load by hiding loading first and then passing the list unchanged to
 * showAttendanceList; each step re-reads the presenter's view and is skipped when it is null.
 */
package app.attendance.report;

import au.com.dortelio.entity.ReportEntity;

import io.reactivex.functions.Consumer;

import java.util.List;

public final class ListConsumer<T> implements Consumer<List<ReportEntity>> {
    public final AttendancePresenter presenter;

    public ListConsumer(AttendancePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void accept(List<ReportEntity> reports) {
        AttendanceView view = this.presenter.view;
        if (view != null) {
            view.hideLoading();
        }
        AttendanceView view2 = this.presenter.view;
        if (view2 != null) {
            view2.showAttendanceList(reports);
        }
    }
}
