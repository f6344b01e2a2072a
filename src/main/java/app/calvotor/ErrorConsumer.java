/*
 * Handles a failed report stream by only hiding progress on the presenter's view if one is still
 * attached, so the rows already shown stay as they were.
 */
package app.calvotor;

import io.reactivex.functions.Consumer;

public final class ErrorConsumer implements Consumer<Throwable> {
    public final CalvoTorPresenter presenter;

    @Override
    public void accept(Throwable value) {
        CalvoTorView view = presenter.view;
        if (view != null) {
            view.hideProgress();
        }
    }

    public ErrorConsumer(CalvoTorPresenter presenter) {
        this.presenter = presenter;
    }

}
