/*
 * A network callback that, when a response arrives, passes the response body as a user list to the
 * presenter's view, provided a view is attached.
 */
package app.roster;

import retrofit2.Response;
import retrofit2.Call;

import java.util.List;

import app.network.BaseCallback;

import au.com.dortelio.entity.UserEntity;

import kotlin.jvm.internal.Intrinsics;

public final class LeaveListCallback extends BaseCallback<List<UserEntity>> {
    public final RosterPresenter presenter;

    public LeaveListCallback(RosterPresenter rosterPresenter) {
        this.presenter = rosterPresenter;
    }

    /**
     * Only the response path is overridden here, so failures are handled entirely by BaseCallback.
     */
    @Override
    public void onResponse(Call call, Response response) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(response, "response");

        RosterView rosterView = this.presenter.view;
        if (rosterView != null) {
            rosterView.showUsers((List) response.body());
        }

    }
}
