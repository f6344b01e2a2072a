/*
 * Receives the reports and rooms loaded by ReportsLoadListener and RoomsLoadListener.
 */
package app.login.rooms;

import au.com.dortelio.entity.ReportEntity;
import au.com.dortelio.entity.RoomEntity;

import app.base.BaseView;

import java.util.List;

public interface RoomReportView extends BaseView {
    void showReports(List<ReportEntity> list);

    void showRooms(List<RoomEntity> list);
}
