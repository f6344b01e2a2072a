package app.report.calvotor;

import app.base.BaseViewModel;

/**
 * Presenter for the sleep screen whose view field the sleep consumers read.
 */
public final class SleepPresenter extends BaseViewModel<SleepView> {
}
