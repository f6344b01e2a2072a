package app.report.touchscroll;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;

/**
 * On a failed load the view gets an empty list, which ends its refresh.
 */
public final class TemperatureLoadErrorConsumer<T> implements Consumer {
    public final TemperaturePresenter presenter;

    public TemperatureLoadErrorConsumer(TemperaturePresenter temperaturePresenter) {
        this.presenter = temperaturePresenter;
    }

    @Override
    public final void accept(Object obj) {
        TemperatureView temperatureView = this.presenter.view;
        if (temperatureView != null) {
            temperatureView.showTemperatureRecords(new ArrayList<>());
        }
    }
}
