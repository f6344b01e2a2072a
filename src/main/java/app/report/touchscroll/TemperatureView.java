package app.report.touchscroll;

import app.base.BaseView;
import au.com.dortelio.entity.ReportEntity;

import java.util.List;

/**
 * View contract for the temperature screen, receiving the attending children's reports.
 */
public interface TemperatureView extends BaseView {

    void showTemperatureRecords(List<ReportEntity> list);
}
