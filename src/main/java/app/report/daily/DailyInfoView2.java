/*
 * View contract for the daily-info screen, adding close, child-detail and report-list display to
 * the base view's progress and message methods.
 */
package app.report.daily;

import app.base.BaseView;

import au.com.dortelio.entity.ChildDetailEntity;
import au.com.dortelio.entity.ReportEntity;

import java.util.List;

public interface DailyInfoView2 extends BaseView {
    void closeAfterRecord();

    void showChildDetail(ChildDetailEntity child);

    void showReports(List<ReportEntity> reports, boolean closeAfterRecord);
}
