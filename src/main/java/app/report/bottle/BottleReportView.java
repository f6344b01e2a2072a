/*
 * Callbacks the bottle report screen implements: save completion and showing loaded reports.
 */
package app.report.bottle;

import app.base.BaseView;

import au.com.dortelio.entity.ReportEntity;

import java.util.List;

public interface BottleReportView extends BaseView {
    void onSaveComplete();

    void showReports(List<ReportEntity> list);
}
