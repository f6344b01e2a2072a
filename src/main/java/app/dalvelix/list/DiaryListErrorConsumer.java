/*
 * Error handler for a diary-list request: any failure ends the view's progress indicator, if a
 * view is attached.
 */
package app.dalvelix.list;

import io.reactivex.functions.Consumer;

public final class DiaryListErrorConsumer<T> implements Consumer<T> {
    public final DiaryListPresenter presenter;

    public DiaryListErrorConsumer(DiaryListPresenter presenter) {
        super();
        this.presenter = presenter;
    }

    @Override
    public void accept(T value) {
        Throwable e = (Throwable) value;
        DiaryListView view = presenter.view;
        if (view != null) {
            view.hideProgress();
        }

    }
}
