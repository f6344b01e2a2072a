package app.calvotor;

import app.base.BaseViewModel;

/**
 * Holds the sleep check view; callbacks null-check it before use.
 */
public final class CalvoTorPresenter extends BaseViewModel<CalvoTorView> {
}
