/*
 * Loads the room list. The raw body first goes through UserRequests.handleTokenResponse, which can
 * end the session on an invalid token. Only a successful result is parsed with Gson into
 * RoomEntity objects and passed to RoomListCallback.onRoomsLoaded. A network failure reaches
 * onRoomsError after BaseCallback's own failure handling.
 */
package app.session;

import okhttp3.ResponseBody;

import android.app.Activity;

import app.network.BaseCallback;

import au.com.dortelio.entity.RoomEntity;

import com.google.gson.Gson;

import retrofit2.Response;
import retrofit2.Call;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class RoomsResponseCallback extends BaseCallback<ResponseBody> {
    public final Activity activity;
    public final RoomListCallback roomView;

    @Override
    public void onResponse(final Call<ResponseBody> call, final Response<ResponseBody> response) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(response, "response");
        UserRequests.handleTokenResponse(activity, response.body(), new UserRequests.JsonResultCallback() {

            @Override
            public void onResult(final boolean success, final String json) {
                if (success) {
                    try {
                        // A false result or a parse error makes no call to roomView, so the
                        // listener gets neither rooms nor an error. If Gson returns null, the
                        // following null check throws and the catch ignores it in the same way.
                        final List<RoomEntity> rooms = new Gson().fromJson(json, new RoomsTypeToken().getType());
                        Intrinsics.checkNotNullExpressionValue(rooms, "rooms");
                        roomView.onRoomsLoaded(rooms);
                    }
                    catch (Exception ex) {
                        // Malformed room data is ignored.
                    }
                }
            }
        });
    }

    public RoomsResponseCallback(final Activity activity, final RoomListCallback roomView) {
        this.activity = activity;
        this.roomView = roomView;
    }

    @Override
    public void onFailure(final Call<ResponseBody> call, final Throwable throwable) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(throwable, "t");
        super.onFailure(call, throwable);
        // super.onFailure runs before the listener is told, so the base handling always happens
        // first.
        roomView.onRoomsError(throwable);
    }
}
