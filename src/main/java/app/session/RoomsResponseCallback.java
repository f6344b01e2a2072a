package app.session;

import a0.k0;

import android.app.Activity;

import app.network.BaseCallback;

import au.com.dortelio.entity.RoomEntity;

import com.google.gson.Gson;

import e0.a0_2;
import e0.d_2;

import java.util.List;

import z.o.c.h;

public final class RoomsResponseCallback extends BaseCallback<k0> {
    public final Activity activity;
    public final RoomListCallback roomView;

    @Override
    public void b(final d_2<k0> call, final a0_2<k0> response) {
        h.e(call, "call");
        h.e(response, "response");
        // Room data is passed on only on success. An invalid token, an unreadable body and
        // malformed JSON never reach roomView; only a transport failure calls onRoomsError.
        UserRequests.handleTokenResponse(activity, response.b, new UserRequests.JsonResultCallback() {

            @Override
            public void onResult(final boolean success, final String json) {
                if (success) {
                    try {
                        final List<RoomEntity> rooms = new Gson().fromJson(json, new RoomsTypeToken().getType());
                        h.d(rooms, "rooms");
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
    public void a(final d_2<k0> call, final Throwable throwable) {
        h.e(call, "call");
        h.e(throwable, "t");
        super.a(call, throwable);
        roomView.onRoomsError(throwable);
    }
}
