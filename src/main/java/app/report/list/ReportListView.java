/*
 * Screen contract for the report list. One method receives the grouped reports with their
 * headings, and the other receives the room list headed by an All entry.
 */
package app.report.list;

import au.com.dortelio.entity.ReportEntity;
import au.com.dortelio.entity.RoomEntity;

import app.base.BaseView;

import java.util.List;

public interface ReportListView extends BaseView {

    void showReports(List<ReportEntity> reports);

    void showRooms(List<RoomEntity> rooms);
}
