package app.report.touchscroll;

import app.base.BaseViewModel;

/**
 * Presenter whose view field the temperature consumers null-check before use.
 */
public final class TemperaturePresenter extends BaseViewModel<TemperatureView> {
}
