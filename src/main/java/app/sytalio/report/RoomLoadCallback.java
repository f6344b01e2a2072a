package app.sytalio.report;

import au.com.dortelio.entity.RoomEntity;

import app.session.RoomListCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Callback invoked when a room list request completes.
 *
 * <p>This implementation receives the room list, inserts a synthetic "All"
 * entry at the start and delegates delivery of the resulting list to the view.
 * On failure the view's {@link ReportView#hideProgress()} is called.
 *
 * @property presenter the parent {@link ReportPresenter} instance to which operations are delegated
 * @see RoomListCallback
 */
public final class RoomLoadCallback implements RoomListCallback {

    public final ReportPresenter presenter;

    /**
     * Called when room list data is available.
     *
     * <p>Inserts a synthetic "All" {@link RoomEntity} with an empty id at the
     * start of the provided list and notifies the view via
     * {@link ReportView#showRooms(List)}. The method assumes the incoming list is
     * a mutable {@link ArrayList} and will insert into it directly.
     *
     * @param rooms list of loaded {@link RoomEntity} objects
     */
    @Override
    public void onRoomsLoaded(List<RoomEntity> rooms) {
        // This synthetic entry goes at index 0, so it is always listed first.
        RoomEntity roomEntity1 = new RoomEntity();
        roomEntity1.setRoomName("All");
        roomEntity1.setId("");
        // The list must be a non-null ArrayList. Anything else fails on this cast or on the insert
        // below.
        ArrayList<RoomEntity> newRoomList = (ArrayList<RoomEntity>) rooms;
        // The caller's list is changed in place. Passing the same list again adds a second "All"
        // entry.
        newRoomList.add(0, roomEntity1);
        ReportView iView = presenter.view;
        if (iView != null) {
            iView.showRooms(newRoomList);
        }
    }

    /**
     * Called when loading rooms fails.
     *
     * @param t the error or throwable describing the failure
     */
    @Override
    public void onRoomsError(Throwable t) {
        // On error no rooms are delivered; the view only gets hideProgress.
        ReportView iView = presenter.view;
        if (iView != null) {
            iView.hideProgress();
        }
    }

    public RoomLoadCallback(ReportPresenter presenter) {
        this.presenter = presenter;
    }
}
