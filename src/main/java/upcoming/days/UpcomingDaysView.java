/*
 * Contract for the screen: it receives pages of reports with a load-more flag, and the result of a
 * signature save.
 */
package upcoming.days;

import app.base.BaseView;

import au.com.dortelio.entity.ReportEntity;

import java.util.List;

public interface UpcomingDaysView extends BaseView {

    void onUpcomingDaysLoaded(List<ReportEntity> entity, boolean loadMore);

    void onSignatureSaved(boolean saved);
}
