package d.a.a.a.r1.report;

import app.base.BaseView;

import au.com.dortelio.entity.ReportEntity;

import java.util.List;

public interface ReportView extends BaseView {
    /**
     * ReportsConsumer calls this before it calls hideProgress.
     */
    void showReports(List<ReportEntity> list);
}
