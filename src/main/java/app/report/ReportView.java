/*
 * Defines what the report screen must show: delete outcomes, grouped report rows and the room
 * list.
 */
package app.report;

import au.com.dortelio.entity.ReportEntity;
import au.com.dortelio.entity.RoomEntity;

import app.base.BaseView;

import java.util.List;

public interface ReportView extends BaseView {

    void showDeleteResult(boolean deleted);

    void showReports(List<ReportEntity> list);

    void showRooms(List<RoomEntity> list);
}
