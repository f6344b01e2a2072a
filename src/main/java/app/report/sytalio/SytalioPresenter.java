package app.report.sytalio;

import app.base.BaseViewModel;

/**
 * Holds the SytalioReportView that the sytalio callbacks read through view.
 */
public final class SytalioPresenter extends BaseViewModel<SytalioReportView> {
}
