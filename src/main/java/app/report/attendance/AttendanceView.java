/*
 * Receives the built attendance rows, and the room list that RoomListCallback heads with an "All"
 * entry.
 */
package app.report.attendance;

import au.com.dortelio.entity.ReportEntity;
import au.com.dortelio.entity.RoomEntity;

import app.base.BaseView;

import java.util.List;

public interface AttendanceView extends BaseView {
    void showReports(List<ReportEntity> list);

    void showRooms(List<RoomEntity> list);
}
