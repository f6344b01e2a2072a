package app.report.touchscroll;

import au.com.dortelio.entity.BaseEntity;
import au.com.dortelio.eu.R;

import io.reactivex.functions.Consumer;

import kotlin.jvm.internal.Intrinsics;

/**
 * Consumer for a temperature save: when the returned entity's result equals "recorded", the
 * attached view shows the recorded message, and any other result or a missing view does nothing. A
 * value that is not a BaseEntity fails the cast.
 */
public final class TemperatureSaveConsumer<T> implements Consumer {
    public final TemperaturePresenter presenter;

    public TemperatureSaveConsumer(TemperaturePresenter temperaturePresenter) {
        this.presenter = temperaturePresenter;
    }

    @Override
    public final void accept(Object obj) {
        if (Intrinsics.areEqual(((BaseEntity) obj).getResult(), "recorded")) {
            TemperatureView temperatureView = this.presenter.view;
            if (temperatureView != null) {
                temperatureView.showMessageRes(R.string.msg_temperature_recorded);
            }
        }
    }
}
