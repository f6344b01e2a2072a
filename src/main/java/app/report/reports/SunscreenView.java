package app.report.reports;

import app.base.BaseView;
import au.com.dortelio.entity.ReportEntity;

import java.util.List;

/**
 * View contract for the sunscreen screen, receiving the attending children's reports.
 */
public interface SunscreenView extends BaseView {

    void showSunscreenRecords(List<ReportEntity> list);
}
