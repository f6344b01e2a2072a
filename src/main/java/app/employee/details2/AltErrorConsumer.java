/*
 * RxJava error handler for UserPresenter streams. It reads presenter.view afresh on every error,
 * so a view detached since subscribing is skipped rather than touched.
 */
package app.employee.details2;

import app.base.BaseView;
import io.reactivex.functions.Consumer;

/**
 * The throwable is dropped; an attached view only gets hideProgress.
 */
public final class AltErrorConsumer<T> implements Consumer<Throwable> {

    public final UserPresenter presenter;

    public AltErrorConsumer(UserPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void accept(Throwable throwables) {
        BaseView v2 = presenter.view;
        if (v2 != null) {
            v2.hideProgress();
        }
    }
}
