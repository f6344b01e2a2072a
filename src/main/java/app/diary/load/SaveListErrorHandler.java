/*
 * RxJava consumer for a failed save-list load. It passes a null list to setItemsExpanded with
 * false when a view is attached, then disposes the CompositeDisposable.
 */
package app.diary.load;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

public final class SaveListErrorHandler<T> implements Consumer {
    public final DiaryPresenter presenter;
    public final CompositeDisposable disposable;

    public SaveListErrorHandler(final DiaryPresenter presenter, final CompositeDisposable disposable) {
        this.presenter = presenter;
        this.disposable = disposable;
    }

    @Override
    public void accept(final Object o) {
        final MenuView view = this.presenter.view;
        if (view != null) {
            view.setItemsExpanded(null, false);
        }
        this.disposable.dispose();
    }
}
