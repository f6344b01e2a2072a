/*
 * Turns any failure of the add-diary request into showSuccess(false) on the view, if a view is
 * attached.
 */
package app.dalvelix.add;

import io.reactivex.functions.Consumer;

public final class AddDiaryErrorConsumer<T> implements Consumer<T> {
    public final AddDiaryPresenter presenter;

    public AddDiaryErrorConsumer(AddDiaryPresenter presenter) {
        super();
        this.presenter = presenter;
    }

    @Override
    public void accept(T value) {
        Throwable error = (Throwable) value;
        AddDiaryView view = presenter.view;
        if (view != null) {
            view.showSuccess(false);
        }

    }
}
