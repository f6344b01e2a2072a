/*
 * Takes the loaded room list for the dietary screen and prepends an "All" entry with an empty id.
 * It then hides progress and passes the list to the presenter's view. On error it only hides
 * progress.
 */
package app.dietary;

import app.session.RoomListCallback;

import au.com.dortelio.entity.RoomEntity;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class RoomsCallback implements RoomListCallback {
    @NotNull
    public final DietaryPresenter presenter;

    @Override
    public void onRoomsLoaded(@NotNull List<RoomEntity> response) {
        // The cast requires the delivered list to be an ArrayList, or it throws
        // ClassCastException. The entry is inserted in place, so the caller's list also gains
        // "All" at index 0.
        ArrayList<RoomEntity> items = (ArrayList<RoomEntity>) response;
        // Prepend a pseudo room "All" with an empty id
        RoomEntity roomWithAllChildren = new RoomEntity();
        roomWithAllChildren.setRoomName("All");
        roomWithAllChildren.setId("");
        items.add(0, roomWithAllChildren);

        DietaryView mView = presenter.view;
        if (mView != null) {
            mView.hideProgress();
        }
        DietaryView mView2 = presenter.view;
        if (mView2 != null) {
            mView2.showRooms(items);
        }
    }

    @Override
    public void onRoomsError(@NotNull Throwable throwable) {
        DietaryView mView = presenter.view;
        if (mView != null) {
            mView.hideProgress();
        }
    }

    public RoomsCallback(@NotNull DietaryPresenter presenter) {
        this.presenter = presenter;
    }
}
