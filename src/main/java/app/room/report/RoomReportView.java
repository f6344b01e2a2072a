package app.room.report;

import app.base.BaseView;
import au.com.dortelio.entity.ReportEntity;
import au.com.dortelio.entity.RoomEntity;

import java.util.List;

public interface RoomReportView extends BaseView {

    /**
     * The list holds header rows, each placed before the group of reports it labels.
     */
    void onReportsLoaded(List<ReportEntity> entities);

    void showRooms(List<RoomEntity> rooms);
}
