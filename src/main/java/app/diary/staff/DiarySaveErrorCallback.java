/*
 * Handles a failed diary update: reports failure to the presenter's view, then hides progress,
 * each step only while a view is attached.
 */
package app.diary.staff;

import io.reactivex.functions.Consumer;

public final class DiarySaveErrorCallback<T> implements Consumer {
    public final DiaryPresenter presenter;

    @Override
    public final void accept(Object t) {
        Throwable it = (Throwable) t;
        DiaryListView listView = this.presenter.view;
        if (listView != null) {
            // No row position reaches this callback, so failures always report position 0.
            listView.showUpdateResult(false, 0);
        }

        listView = this.presenter.view;
        if (listView != null) {
            listView.hideProgress();
        }

    }

    public DiarySaveErrorCallback(DiaryPresenter presenter) {
        this.presenter = presenter;
    }
}
