package app.feature.roster;

import app.base.BaseView;

import au.com.dortelio.entity.RosterEntity;

import java.util.Date;
import java.util.List;

/**
 * View for roster sorting. It receives rosters, dates and the loading state.
 */
public interface RosterSortView extends BaseView {

    /**
     * Display list of rosters
     * @param rosters List of rosters to display.
     */
    public void showRosters(List<RosterEntity> rosters);

    public void showDates(List<? extends Date> dates);

    public void setLoading(boolean isLoading);
}
