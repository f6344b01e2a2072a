/*
 * A Retrofit callback for the not-tagged screen. On a response it hides progress, groups the
 * returned users by room through UserRequests and hands the grouped list to the view. On failure
 * it only hides progress.
 */
package app.notTagged;

import app.network.BaseCallback;
import app.session.UserRequests;

import au.com.dortelio.entity.UserEntity;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import retrofit2.Call;
import retrofit2.Response;

public final class NotTaggedCallback extends BaseCallback {
    @NotNull
    public final NotTaggedPresenter presenter;

    @Override
    public void onFailure(@NotNull Call call, @NotNull Throwable throwable) {
        super.onFailure(call, throwable);
        NotTaggedView mView = presenter.view;
        if (mView != null) {
            mView.hideProgress();
        }
    }

    @Override
    public void onResponse(@NotNull Call call, @NotNull Response response) {
        // hideProgress is called before the list is delivered, and the view is read again
        // afterwards. It may have been detached in between.
        NotTaggedView mView = presenter.view;
        if (mView != null) {
            mView.hideProgress();
        }
        NotTaggedView mView2 = presenter.view;
        if (mView2 != null) {
            List<UserEntity> response2 = (List<UserEntity>) response.body();
            // The cast requires the body to be an ArrayList. The grouped result is passed to the
            // view as a raw List, with no check on its element type.
            List groupedUsers = UserRequests.groupUsersByRoom((ArrayList) response2);
            mView2.showNotTagged(groupedUsers);
        }
    }

    public NotTaggedCallback(@NotNull NotTaggedPresenter presenter) {
        super();
        this.presenter = presenter;
    }
}
