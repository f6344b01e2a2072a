/*
 * A room-list listener that merges the loaded rooms with default rooms through
 * UserRequests.addDefaultRooms, shows the result and then hides progress; an error only hides
 * progress. It implements the app.session interface that has the same simple name.
 */
package app.room;

import android.app.Activity;

import au.com.dortelio.entity.RoomEntity;


import app.session.UserRequests;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class RoomListCallback implements app.session.RoomListCallback {

    public final RoomPresenter presenter;
    public final Activity activity;

    @Override
    public void onRoomsLoaded(List<RoomEntity> response) {
        Intrinsics.checkNotNullParameter(response, "response");
        RoomView view = presenter.view;
        if (view != null) {
            // The merge runs only when a view is attached, because its result is used nowhere
            // else.
            List<RoomEntity> value = UserRequests.addDefaultRooms(activity, response);
            view.showRooms(value);
        }
        RoomView view1 = presenter.view;
        if (view1 != null) view1.hideProgress();
    }

    @Override
    public void onRoomsError(Throwable throwable) {
        Intrinsics.checkNotNullParameter(throwable, "throwable");
        RoomView view = presenter.view;
        if (view != null) {
            view.hideProgress();
        }
    }

    public RoomListCallback(RoomPresenter presenter, Activity activity) {
        super();
        this.presenter = presenter;
        this.activity = activity;
    }
}
