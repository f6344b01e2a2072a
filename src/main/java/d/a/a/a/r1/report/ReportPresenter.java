/*
 * Holds the ReportView that ReportsConsumer and ReportErrorConsumer update.
 */
package d.a.a.a.r1.report;

import app.base.BaseViewModel;

public final class ReportPresenter extends BaseViewModel<ReportView> {
}
