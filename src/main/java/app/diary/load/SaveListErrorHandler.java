package app.diary.load;

import io.reactivex.disposables.CompositeDisposable;
import x.a.p.d_2;

public final class SaveListErrorHandler<T> implements d_2 {
    public final DiaryPresenter presenter;
    public final CompositeDisposable disposable;

    public SaveListErrorHandler(final DiaryPresenter presenter, final CompositeDisposable disposable) {
        this.presenter = presenter;
        this.disposable = disposable;
    }

    @Override
    public void a(final Object o) {
        final MenuView view = this.presenter.view;
        if (view != null) {
            view.setItemsExpanded(null, false);
        }
        this.disposable.dispose();
    }
}
