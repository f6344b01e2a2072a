/*
 * A Retrofit callback for a room sign-in or sign-out request. When the server answers
 * "check_into_centre_first", it hides progress, shows an error message, unchecks the room entity,
 * calls showCheckInFirst and stops. Any other response, including a null body, shows "checked in"
 * for SIGNIN and "checked out" for any other status, then hides progress. Each view call first
 * checks the presenter's view for null again.
 */
package app.room;

import au.com.dortelio.entity.BaseEntity;
import au.com.dortelio.entity.RoomEntity;
import au.com.dortelio.eu.R;
import au.com.dortelio.ui.staffcheckin.StaffCheckInActivity;

import app.network.BaseCallback;

import retrofit2.Call;
import retrofit2.Response;

import kotlin.jvm.internal.Intrinsics;

public final class RoomSignCallback extends BaseCallback<BaseEntity> {

    public final RoomPresenter presenter;
    /**
     * The room the request was made for; its checked flag is reset only on the check-in-first
     * answer.
     */
    public final RoomEntity room;
    /**
     * Picks the success message: only SIGNIN reports checked in, and every other status reports
     * checked out.
     */
    public final StaffCheckInActivity.Status signType;

    @Override
    public void onResponse(Call<BaseEntity> call, Response<BaseEntity> response) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(response, "response");
        BaseEntity body = response.body();
        if (body != null) {
            Intrinsics.checkNotNull(body);
            if (Intrinsics.areEqual(body.getResult(), "check_into_centre_first")) {
                RoomView view = presenter.view;
                if (view != null) {
                    view.hideProgress();
                }
                RoomView view1 = presenter.view;
                if (view1 != null) {
                    view1.showMessageRes(R.string.err_please_check_in_centre_before_sign_in_room);
                }
                // The entity is unchecked whether or not a view is attached.
                room.setChecked(false);
                RoomView view2 = presenter.view;
                if (view2 != null) {
                    view2.showCheckInFirst();
                }
                return;
            }
        }
        // A null body, which Retrofit gives for an unsuccessful HTTP status, also reaches this
        // point and gets the same message.
        if (signType == StaffCheckInActivity.Status.SIGNIN) {
            RoomView view3 = presenter.view;
            if (view3 != null) {
                view3.showMessageRes(R.string.checked_in);
            }
        } else {
            RoomView view3 = presenter.view;
            if (view3 != null) {
                view3.showMessageRes(R.string.checked_out);
            }
        }
        RoomView view4 = presenter.view;
        if (view4 != null) {
            view4.hideProgress();
        }
    }

    public RoomSignCallback(RoomPresenter presenter, RoomEntity room, StaffCheckInActivity.Status signType) {
        super();
        this.presenter = presenter;
        this.room = room;
        this.signType = signType;
    }
}
