/*
 * Reports a failed Rx edit call to the view, if one is attached, as an unsuccessful save with the
 * edit flag true and the error's message.
 */
package app.injury;

import io.reactivex.functions.Consumer;

public final class SubmitErrorConsumer<T> implements Consumer {

    public final InjuryRequestBuilder presenter;

    public SubmitErrorConsumer(InjuryRequestBuilder presenter) {
        super();

        this.presenter = presenter;
    }

    @Override
    public void accept(Object o) {
        final Throwable t = (Throwable) o;
        final InjuryView view = presenter.view;
        if (view != null) {
            view.showSaveResult(false, true, t.getMessage());
        }
    }
}
