/*
 * Captures the generic List of RoomEntity type so that Gson can read a JSON array into room
 * entities.
 */
package app.session;

import au.com.dortelio.entity.RoomEntity;

import com.google.gson.reflect.TypeToken;

import java.util.List;

public final class RoomsTypeToken extends TypeToken<List<? extends RoomEntity>> {
}
