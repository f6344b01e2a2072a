/*
 * Receives the weather list and passes its first entry to the view, or null when the list is null
 * or empty.
 */
package app.childdetail;

import au.com.dortelio.entity.InfoEntity;

import java.util.List;

import io.reactivex.functions.Consumer;

public final class InfoListConsumer<T> implements Consumer {
    public final ChildDetailPresenter presenter;

    public InfoListConsumer(ChildDetailPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void accept(Object o) {
        List it = (List) o;
        // The flag is 0 only for a non-null, non-empty list; for example, a three-item list shows
        // item 0 and ignores the rest.
        if ((it != null && !it.isEmpty() ? 0 : 1) == 0) {
            ChildDetailView view = presenter.view;
            if (view != null) {
                view.showInfo((InfoEntity) it.get(0));
                return;
            }
            return;
        }
        ChildDetailView view = presenter.view;
        if (view != null) {
            view.showInfo(null);
        }
    }
}
