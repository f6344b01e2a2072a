/*
 * Error callback for UserPresenter subscriptions that ends the loading indicator. The view is
 * looked up at call time, so a view that has since detached is simply passed over.
 */
package app.employee.details2;

import app.base.BaseView;
import io.reactivex.functions.Consumer;

/**
 * The throwable is ignored; an attached view only gets hideProgress.
 */
public final class ErrorConsumer<T> implements Consumer<Throwable> {

    public final UserPresenter presenter;

    public ErrorConsumer(UserPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void accept(Throwable throwables) {
        BaseView v = presenter.view;
        if (v != null) {
            v.hideProgress();
        }
    }
}
