/*
 * On failure of the staff request, passes null to showUsers, so the view must accept a null list,
 * then hides progress.
 */
package app.dalvelix.add;

import io.reactivex.functions.Consumer;

import java.util.List;

public final class UsersErrorConsumer<T> implements Consumer<T> {
    public final AddDiaryPresenter presenter;

    public UsersErrorConsumer(AddDiaryPresenter presenter) {
        super();
        this.presenter = presenter;
    }

    @Override
    public void accept(T value) {
        Throwable error = (Throwable) value;
        AddDiaryView view = presenter.view;
        if (view != null) {
            view.showUsers((List) null);
        }

        view = presenter.view;
        if (view != null) {
            view.hideProgress();
        }

    }
}
