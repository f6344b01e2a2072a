package app.update.callback;

import app.base.BaseView;

import io.reactivex.functions.Consumer;

/**
 * On an update error this only calls showProgress. No result reaches the view.
 */
public final class ErrorConsumer<T> implements Consumer<Throwable> {

    @Override
    public  void accept(Throwable throwable) {
        BaseView view = this.presenter.view;
        if (view != null) {
            view.showProgress();
        }
    }

    public ErrorConsumer(UpdatePresenter presenter) {
        this.presenter = presenter;
    }
    public final UpdatePresenter presenter;
}
