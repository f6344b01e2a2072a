package app.report.reports;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;

/**
 * On a failed load the view gets an empty list, which ends its refresh.
 */
public final class SunscreenLoadErrorConsumer<T> implements Consumer {
    public final SunscreenPresenter presenter;

    public SunscreenLoadErrorConsumer(SunscreenPresenter sunscreenPresenter) {
        this.presenter = sunscreenPresenter;
    }

    @Override
    public final void accept(Object obj) {
        SunscreenView sunscreenView = this.presenter.view;
        if (sunscreenView != null) {
            sunscreenView.showSunscreenRecords(new ArrayList<>());
        }
    }
}
