/*
 * Consumer that ignores the value it receives and calls the attached view's showAttendances with
 * null, not an empty list; with no view attached it does nothing.
 */
package app.report.calvotor;

import io.reactivex.functions.Consumer;

public final class SleepErrorConsumer<T> implements Consumer {
    public final SleepPresenter presenter;

    public SleepErrorConsumer(SleepPresenter sleepPresenter) {
        this.presenter = sleepPresenter;
    }

    @Override
    public final void accept(Object obj) {
        SleepView sleepView = this.presenter.view;
        if (sleepView != null) {
            sleepView.showAttendances(null);
        }
    }
}
