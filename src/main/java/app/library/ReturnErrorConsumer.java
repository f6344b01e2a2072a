/*
 * Error handler for a return request: it only hides the progress indicator and leaves the view's
 * data as it was.
 */
package app.library;

import app.base.BaseView;

import io.reactivex.functions.Consumer;

public final class ReturnErrorConsumer<T> implements Consumer {
    public final LibraryPresenter presenter;

    public ReturnErrorConsumer(LibraryPresenter libraryPresenter) {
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
