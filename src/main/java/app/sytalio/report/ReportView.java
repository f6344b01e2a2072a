package app.sytalio.report;

import au.com.dortelio.entity.ReportEntity;
import au.com.dortelio.entity.RoomEntity;

import app.base.BaseView;

import java.util.List;

/**
 * MVP view contract for bottle report screens.
 *
 * <p>This interface defines the callbacks a view must implement to display
 * report lists, room lists and to show the result of delete operations.
 * It extends {@link BaseView} and inherits its common view helpers.
 *
 * @see ReportPresenter
 * @see au.com.dortelio.entity.ReportEntity
 * @see au.com.dortelio.entity.RoomEntity
 */
public interface ReportView extends BaseView {

    /**
     * Show the list of {@link ReportEntity} items to the UI.
     *
     * @param list list of reports to render
     */
    void showReports(List<ReportEntity> list);

    /**
     * Show the list of {@link RoomEntity} items to the UI for selection.
     *
     * @param list list of rooms available for filtering
     */
    void showRooms(List<RoomEntity> list);

    /**
     * Notify the view of the result of a delete operation.
     *
     * @param result true if deletion was successful, false otherwise
     */
    void showDeleteResult(boolean result);
}
