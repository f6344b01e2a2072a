/*
 * Delivers the loaded staff list to the view on the main thread, hiding progress before calling
 * showUsers; RxJava 2 never emits null, so the list is non-null.
 */
package app.dalvelix.add;

import io.reactivex.functions.Consumer;

import java.util.List;

public final class UsersLoadConsumer<T> implements Consumer<T> {
    public final AddDiaryPresenter presenter;

    public UsersLoadConsumer(AddDiaryPresenter presenter) {
        super();
        this.presenter = presenter;
    }

    @Override
    public void accept(T value) {
        List users = (List) value;
        AddDiaryView view = presenter.view;
        if (view != null) {
            view.hideProgress();
        }

        view = presenter.view;
        if (view != null) {
            view.showUsers(users);
        }

    }
}
