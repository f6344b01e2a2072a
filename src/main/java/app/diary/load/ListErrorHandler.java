package app.diary.load;

import io.reactivex.disposables.CompositeDisposable;
import x.a.p.d_2;

/**
 * On failure it clears the items with null if a view is attached, and calls e() on the disposable
 * either way.
 */
public final class ListErrorHandler<T> implements d_2 {
    public final DiaryPresenter presenter;
    public final CompositeDisposable disposable;

    public ListErrorHandler(final DiaryPresenter presenter, final CompositeDisposable disposable) {
        this.presenter = presenter;
        this.disposable = disposable;
    }

    @Override
    public void a(final Object o) {
        final MenuView view = this.presenter.view;
        if (view != null) {
            view.setItems(null);
        }
        this.disposable.dispose();
    }
}
