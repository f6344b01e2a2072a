/*
 * Reports a failed add to AddPresenter's view whenever an error arrives, ignoring the error
 * itself; if no view is attached nothing happens.
 */
package app.hazard.add;

import app.base.BaseView;

import io.reactivex.functions.Consumer;

public final class AddErrorConsumer<T> implements Consumer {
    public final AddPresenter presenter;

    public AddErrorConsumer(AddPresenter addPresenter) {
        this.presenter = addPresenter;
    }

    @Override
    public void accept(Object o) {
        BaseView view = this.presenter.view;
        if (view != null) {
            ((AddView) view).showAddResult(false);
        }
    }
}
