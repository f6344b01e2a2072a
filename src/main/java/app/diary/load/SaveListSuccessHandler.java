/*
 * RxJava consumer that casts the emitted value to a List and shows it through setItemsExpanded
 * with false, if a view is attached. It disposes the CompositeDisposable afterwards.
 */
package app.diary.load;

import java.util.List;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

public final class SaveListSuccessHandler<T> implements Consumer {
    public final DiaryPresenter presenter;
    public final CompositeDisposable disposable;

    public SaveListSuccessHandler(final DiaryPresenter presenter, final CompositeDisposable disposable) {
        this.presenter = presenter;
        this.disposable = disposable;
    }

    @Override
    public void accept(final Object o) {
        // Throws ClassCastException if the emitted value is not a List.
        final List list = (List) o;
        final MenuView view = this.presenter.view;
        if (view != null) {
            view.setItemsExpanded(list, false);
        }
        this.disposable.dispose();
    }
}
