package app.hazard.update;

import app.base.BaseView;

import io.reactivex.functions.Consumer;

/**
 * On error only hideProgress is called; showUpdateResult is never called from here.
 */
public final class UpdateErrorConsumer<T> implements Consumer {
    public final UpdatePresenter presenter;

    public UpdateErrorConsumer(UpdatePresenter updatePresenter) {
        this.presenter = updatePresenter;
    }

    @Override
    public void accept(Object o) {
        BaseView view = this.presenter.view;
        if (view != null) {
            ((UpdateView) view).hideProgress();
        }
    }
}
