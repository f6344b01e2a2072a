/*
 * Holds the ReportListView through BaseViewModel; the report callbacks read its view field to
 * deliver their results.
 */
package app.report.list;

import app.base.BaseViewModel;

public final class ReportPresenterHolder extends BaseViewModel<ReportListView> {
}
