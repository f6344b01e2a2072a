/*
 * Callbacks that the presenter's handlers use to push the flattened report rows and the room list
 * to the screen.
 */
package app.calvotor;

import au.com.dortelio.entity.ReportEntity;
import au.com.dortelio.entity.RoomEntity;

import app.base.BaseView;

import java.util.List;

public interface CalvoTorView extends BaseView {

    void showReports(List<ReportEntity> reportList);

    void showRooms(List<RoomEntity> roomList);

}
