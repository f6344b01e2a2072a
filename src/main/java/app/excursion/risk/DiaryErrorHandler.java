/*
 * Error consumer for an excursion's diary request: whatever the Throwable, it only hides progress,
 * and only while the presenter still has a view.
 */
package app.excursion.risk;

import io.reactivex.functions.Consumer;

public final class DiaryErrorHandler<T> implements Consumer {
    public final ExcursionPresenter presenter;

    public DiaryErrorHandler(ExcursionPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void accept(Object obj) {
        Throwable th = (Throwable) obj;
        ExcursionView view = presenter.view;
        if (view != null) {
            view.hideProgress();
        }
    }
}
