package app.report.reports;

import app.base.BaseViewModel;

/**
 * Presenter whose view field the sunscreen consumers null-check before use.
 */
public final class SunscreenPresenter extends BaseViewModel<SunscreenView> {
}
