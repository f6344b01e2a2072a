/*
 * RxJava success handler for adding a meeting. It reports success only when the result equals
 * added, so a null entity or a result such as updated reports false.
 */
package app.meeting.save;

import au.com.dortelio.entity.BaseEntity;

import io.reactivex.functions.Consumer;

import kotlin.jvm.internal.Intrinsics;

public final class MeetingSaveSuccessConsumer<T> implements Consumer {
    public final MeetingSavePresenter owner;

    public MeetingSaveSuccessConsumer(MeetingSavePresenter presenter) {
        owner = presenter;
    }

    @Override
    public final void accept(Object t) {
        BaseEntity baseEntity = (BaseEntity) t;
        MeetingSaveView view = owner.view;
        if (view != null) {
            view.onSaveResult(Intrinsics.areEqual(baseEntity != null ? baseEntity.getResult() : null, "added"));
        }
    }
}
