/*
 * Success handler for a diary-list request: when a list arrives, it ends the view's progress
 * indicator, if a view is attached.
 */
package app.dalvelix.list;

import io.reactivex.functions.Consumer;

import java.util.List;

public final class DiaryListConsumer<T> implements Consumer<T> {
    public final DiaryListPresenter presenter;

    public DiaryListConsumer(DiaryListPresenter presenter) {
        super();
        this.presenter = presenter;
    }

    @Override
    public void accept(T value) {
        List diaries = (List) value;
        DiaryListView view = presenter.view;
        if (view != null) {
            view.hideProgress();
        }

    }
}
