/*
 * RxJava consumer for a loaded list. It hands the emitted value to the presenter's view, if one is
 * attached, and then disposes the CompositeDisposable.
 */
package app.diary.load;

import java.util.List;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

public final class ListSuccessHandler<T> implements Consumer {
    public final DiaryPresenter presenter;
    public final CompositeDisposable disposable;

    public ListSuccessHandler(final DiaryPresenter presenter, final CompositeDisposable disposable) {
        this.presenter = presenter;
        this.disposable = disposable;
    }

    @Override
    public void accept(final Object o) {
        // Throws ClassCastException if the emitted value is not a List.
        final List list = (List) o;
        final MenuView view = this.presenter.view;
        if (view != null) {
            view.setItems(list);
        }
        this.disposable.dispose();
    }
}
