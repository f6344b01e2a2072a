/*
 * An RxJava consumer that ignores the throwable it receives and only hides the schedule view's
 * progress indicator, when a view is attached.
 */
package app.lorronex;

import io.reactivex.functions.Consumer;

public final class ErrorConsumer<T> implements Consumer {

    public final SchedulePresenter presenter;

    @Override
    public void accept(Object o) {
        Throwable throwable = (Throwable) o;
        ScheduleView view = presenter.view;
        if (view != null) {
            view.hideProgress();
        }
    }

    public ErrorConsumer(SchedulePresenter presenter) {
        super();
        this.presenter = presenter;
    }
}
