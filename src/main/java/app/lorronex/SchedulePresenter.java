package app.lorronex;

import app.base.BaseViewModel;

/**
 * Holds the ScheduleView read by the lorronex callbacks and consumers. Each one checks it for
 * null before use.
 */
public final class SchedulePresenter extends BaseViewModel<ScheduleView> {
}
