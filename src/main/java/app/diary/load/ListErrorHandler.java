/*
 * RxJava consumer for a failed list load. It clears the items of the presenter's view by passing
 * null, if a view is attached, and then disposes the shared CompositeDisposable.
 */
package app.diary.load;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

public final class ListErrorHandler<T> implements Consumer {
    public final DiaryPresenter presenter;
    public final CompositeDisposable disposable;

    public ListErrorHandler(final DiaryPresenter presenter, final CompositeDisposable disposable) {
        this.presenter = presenter;
        this.disposable = disposable;
    }

    @Override
    public void accept(final Object o) {
        final MenuView view = this.presenter.view;
        if (view != null) {
            view.setItems(null);
        }
        // Dispose runs even when no view is attached, so the subscription group ends in every
        // case.
        this.disposable.dispose();
    }
}
