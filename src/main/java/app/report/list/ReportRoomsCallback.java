/*
 * Room-list callback that puts a made-up All room with an empty id in front of the loaded rooms
 * before showing them. On error it only hides progress.
 */
package app.report.list;

import au.com.dortelio.entity.RoomEntity;

import app.base.BaseView;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

public final class ReportRoomsCallback implements app.session.RoomListCallback {
  public final ReportPresenterHolder presenter;
  
  @Override
  public void onRoomsLoaded(List<RoomEntity> response) {
    Intrinsics.checkNotNullParameter(response, "response");

    // The response must be an ArrayList or the cast throws, and the list is modified in place
    // rather than copied.
    ArrayList<RoomEntity> list = (ArrayList<RoomEntity>)response;
    RoomEntity entity = new RoomEntity();
    entity.setRoomName("All");
    entity.setId("");

    list.add(0, entity);
    
    ReportListView view = presenter.view;
    if (view != null) view.showRooms(list);
  }
  
  @Override
  public void onRoomsError(Throwable throwable) {
    Intrinsics.checkNotNullParameter(throwable, "throwable");
    BaseView view = this.presenter.view;
    // On error only hideProgress is called and no rooms are shown.
    if (view != null) view.hideProgress();
  }
  
  public ReportRoomsCallback(ReportPresenterHolder presenter) {
    this.presenter = presenter;
  }
}
