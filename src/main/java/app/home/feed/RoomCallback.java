package app.home.feed;

import app.session.RoomListCallback;

import au.com.dortelio.entity.RoomEntity;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

/**
 * Hands loaded rooms to the view with one trailing "All" entry. An error only hides the
 * progress, and no rooms are shown.
 */
public final class RoomCallback implements RoomListCallback {
    public final HomePresenter presenter;

    public RoomCallback(HomePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onRoomsLoaded(List<RoomEntity> response) {
        Intrinsics.checkNotNullParameter(response, "response");
        // The cast requires the loader to pass an ArrayList, and "All" is appended to that same
        // list object.
        ArrayList<RoomEntity> roomEntities = (ArrayList<RoomEntity>) response;
        // Extra "All" entry appended to the loaded rooms
        RoomEntity model = new RoomEntity();
        model.setRoomName("All");
        model.setId("-");
        roomEntities.add(model);
        HomeView view = presenter.view;
        if (view != null) {
            view.hideProgress();
        }
        view = presenter.view;
        if (view != null) {
            view.showRooms(roomEntities);
        }
    }

    @Override
    public void onRoomsError(Throwable throwable) {
        Intrinsics.checkNotNullParameter(throwable, "throwable");
        HomeView view = presenter.view;
        if (view != null) {
            view.hideProgress();
        }
    }
}
