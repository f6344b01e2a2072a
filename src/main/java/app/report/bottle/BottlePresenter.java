/*
 * Bottle report view model holding a BottleReportView; it adds no members of its own.
 */
package app.report.bottle;

import app.base.BaseViewModel;

public final class BottlePresenter extends BaseViewModel<BottleReportView> {
}
