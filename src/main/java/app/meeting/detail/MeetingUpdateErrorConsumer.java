/*
 * RxJava error handler for the attendance update: it hides progress, then reports failure to the
 * presenter's current view. Each step re-reads the view and skips it when null.
 */
package app.meeting.detail;

import io.reactivex.functions.Consumer;

public final class MeetingUpdateErrorConsumer<T> implements Consumer {
    public final MeetingDetailPresenter presenter;

    public MeetingUpdateErrorConsumer(MeetingDetailPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void accept(Object t) {
        MeetingDetailView view = presenter.view;
        if (view != null) {
            view.hideProgress();
        }

        MeetingDetailView view2 = presenter.view;
        if (view2 != null) {
            view2.onUpdateResult(false);
        }
    }
}
