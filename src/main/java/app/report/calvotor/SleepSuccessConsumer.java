package app.report.calvotor;

import io.reactivex.functions.Consumer;

import java.util.List;

/**
 * Consumer that casts the received value to a list and passes it to the attached view's
 * showAttendances; with no view attached nothing happens, and a non-list value fails the cast.
 */
public final class SleepSuccessConsumer<T> implements Consumer {
    public final SleepPresenter presenter;

    public SleepSuccessConsumer(SleepPresenter sleepPresenter) {
        this.presenter = sleepPresenter;
    }

    @Override
    public final void accept(Object obj) {
        SleepView sleepView = this.presenter.view;
        if (sleepView != null) {
            sleepView.showAttendances((List) obj);
        }
    }
}
