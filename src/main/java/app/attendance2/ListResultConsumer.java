/*
 * RxJava success consumer that shows a list of child notes in the attendance view.
 */
package app.attendance2;

import io.reactivex.functions.Consumer;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class ListResultConsumer<T> implements Consumer {
    public final VisitorPresenter presenter;

    public ListResultConsumer(VisitorPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void accept(Object result) {
        List baseEntities = (List) result;
        // A null result throws here before the view is touched; an empty list is passed on.
        Intrinsics.checkNotNullParameter(baseEntities, "baseEntities");
        AttendanceView attendanceView = this.presenter.view;
        if (attendanceView != null) {
            attendanceView.showChildNotes(baseEntities);
        }

    }
}
