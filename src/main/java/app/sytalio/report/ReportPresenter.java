package app.sytalio.report;

import app.base.BaseViewModel;

/**
 * Presenter for the bottles report feature.
 *
 * @see BaseViewModel
 * @see ReportView
 */
public final class ReportPresenter extends BaseViewModel<ReportView> {



}
