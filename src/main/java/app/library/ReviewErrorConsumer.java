/*
 * Error handler that hides the progress indicator and discards the error, leaving the view
 * otherwise unchanged.
 */
package app.library;

import app.base.BaseView;

import io.reactivex.functions.Consumer;

public final class ReviewErrorConsumer<T> implements Consumer {
    public final LibraryPresenter presenter;

    public ReviewErrorConsumer(LibraryPresenter libraryPresenter) {
        this.presenter = libraryPresenter;
    }

    @Override
    public void accept(Object obj) {
        Throwable error = (Throwable) obj;
        BaseView view = this.presenter.view;
        if (view != null) {
            view.hideProgress();
        }
    }
}
