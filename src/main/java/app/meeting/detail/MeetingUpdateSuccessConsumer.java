/*
 * RxJava success handler for the attendance update. It reports success only when the response's
 * result equals updated, so a null entity or any other result, e.g. added, reports false. Progress
 * is hidden after the result is reported.
 */
package app.meeting.detail;

import au.com.dortelio.entity.BaseEntity;

import io.reactivex.functions.Consumer;

import kotlin.jvm.internal.Intrinsics;

public final class MeetingUpdateSuccessConsumer<T> implements Consumer {
    public final MeetingDetailPresenter presenter;

    public MeetingUpdateSuccessConsumer(MeetingDetailPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void accept(Object t) {
        BaseEntity baseEntity = (BaseEntity) t;
        MeetingDetailView view = presenter.view;
        if (view != null) {
            view.onUpdateResult(Intrinsics.areEqual(baseEntity != null ? baseEntity.getResult() : null, "updated"));
        }

        MeetingDetailView view2 = presenter.view;
        if (view2 != null) {
            view2.hideProgress();
        }
    }
}
