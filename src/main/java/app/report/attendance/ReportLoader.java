/*
 * Receives the raw report list and builds the weekday rows from it. It wraps an
 * AttendanceReportTask in x.a.q.e.b.e with the main-thread and io schedulers. It also hands over a
 * ReportSuccessConsumer and a ReportFailedConsumer for the same presenter.
 */
package app.report.attendance;

import java.util.List;
import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;

public final class ReportLoader<T> implements io.reactivex.functions.Consumer {

    public final AttendancePresenter presenter;

    public ReportLoader(AttendancePresenter attendancePresenter) {
        this.presenter = attendancePresenter;
    }

    @Override
    public void accept(Object o) {
        List list = (List) o;
        AttendancePresenter attendancePresenter = this.presenter;
        // A null list fails here, before any task is created.
        Intrinsics.checkNotNullExpressionValue(list, "it");
        Objects.requireNonNull(attendancePresenter);
        AttendanceReportTask task = new AttendanceReportTask<>(attendancePresenter, list);
        new x.a.q.e.b.e<>(task).e(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).h(io.reactivex.schedulers.Schedulers.io()).f(new ReportSuccessConsumer<>(attendancePresenter), new ReportFailedConsumer<>(attendancePresenter), x.a.q.b.a.b, x.a.q.b.a.c);
    }
}
