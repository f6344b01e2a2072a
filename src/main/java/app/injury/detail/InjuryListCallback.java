package app.injury.detail;

import java.util.ArrayList;

import app.network.BaseCallback;

import e0.a0_2;
import e0.d_2;

/**
 * Raw BaseCallback, so the response body is cast to ArrayList unchecked.
 */
public final class InjuryListCallback extends BaseCallback {
    public final InjuryListPresenter presenter;

    public InjuryListCallback(InjuryListPresenter presenter) {
        super();
        this.presenter = presenter;
    }

    // Request failed.
    @Override
    public void a(d_2 call, Throwable t) {
        super.a(call, t);
        InjuryListView view = presenter.view;
        if (view != null)
            view.hideProgress();
    }

    // Response received.
    @Override
    public void b(d_2 call, a0_2 response) {
        // A body that is not an ArrayList throws ClassCastException, and a null body reaches
        // showInjuries as null.
        InjuryListView view = presenter.view;
        if (view != null)
            view.showInjuries((ArrayList) response.b);
        // Progress is hidden after the list is shown.
        view = presenter.view;
        if (view != null)
            view.hideProgress();
    }
}
