/*
 * Handles a failed weather request by calling showInfo with null, so the view shows no entry; the
 * throwable itself is not reported.
 */
package app.childdetail;

import io.reactivex.functions.Consumer;

public final class ErrorConsumer<T> implements Consumer {
    public final ChildDetailPresenter presenter;

    public ErrorConsumer(ChildDetailPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void accept(Object o) {
        Throwable e = (Throwable) o;
        ChildDetailView view = presenter.view;
        if (view != null) {
            view.showInfo(null);
        }
    }
}
