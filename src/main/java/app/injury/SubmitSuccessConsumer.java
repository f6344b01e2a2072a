/*
 * Reports a finished Rx edit call to the view, if one is attached, as a successful save with the
 * edit flag true and an empty message. The response body is not inspected.
 */
package app.injury;

import au.com.dortelio.entity.BaseEntity;

import io.reactivex.functions.Consumer;

public final class SubmitSuccessConsumer<T> implements Consumer {

    public final InjuryRequestBuilder presenter;

    public SubmitSuccessConsumer(InjuryRequestBuilder presenter) {
        super();

        this.presenter = presenter;
    }

    @Override
    public void accept(Object o) {
        final BaseEntity t = (BaseEntity) o;
        final InjuryView view = presenter.view;
        if (view != null) {
            view.showSaveResult(true, true, "");
        }
    }
}
