/*
 * Declares a view model whose view is a ReportView, shared by the report callbacks.
 */
package app.report;

import app.base.BaseViewModel;

public final class ReportPresenter extends BaseViewModel<ReportView> {}
