package app.injury;

import io.reactivex.functions.Consumer;

/**
 * On a load error only hideProgress is called, so no message reaches the view.
 */
public final class LoadErrorConsumer<T> implements Consumer {

    public final InjuryRequestBuilder presenter;

    public LoadErrorConsumer(InjuryRequestBuilder presenter) {
        super();

        this.presenter = presenter;
    }

    @Override
    public void accept(Object o) {
        final Throwable t = (Throwable) o;
        InjuryView view = presenter.view;
        if (view != null) {
            view.hideProgress();
        }
    }
}
