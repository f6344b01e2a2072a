/*
 * The two outcomes of a rooms request: the loaded room list, or the throwable that ended it.
 */
package app.session;

import au.com.dortelio.entity.RoomEntity;

import java.util.List;

/**
 * Receives the centre's rooms once RoomsResponseCallback has read them, or the failure.
 */
public interface RoomListCallback {
    void onRoomsLoaded(List<RoomEntity> rooms);

    void onRoomsError(Throwable throwable);
}
