/*
 * RxJava error handler for adding a meeting; it reports a failed save to the current view, if any,
 * without touching progress.
 */
package app.meeting.save;

import io.reactivex.functions.Consumer;

public final class MeetingSaveErrorConsumer<T> implements Consumer {
    public final MeetingSavePresenter owner;

    public MeetingSaveErrorConsumer(MeetingSavePresenter presenter) {
        owner = presenter;
    }

    @Override
    public final void accept(Object t) {
        MeetingSaveView view = owner.view;
        if (view != null) {
            view.onSaveResult(false);
        }
    }
}
