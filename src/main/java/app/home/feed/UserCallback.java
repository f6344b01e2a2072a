/*
 * Passes a user request's response body to UserRequests.handleTokenResponse. On a successful
 * result, it parses the JSON into UserEntity items and shows only the first one. The view is left
 * untouched by an unsuccessful result, a null or empty list, a parse exception or a null
 * presenter.view. onFailure is not overridden here.
 */
package app.home.feed;

import okhttp3.ResponseBody;

import android.app.Activity;

import au.com.dortelio.entity.UserEntity;

import com.google.gson.Gson;

import app.network.BaseCallback;

import app.session.UserRequests;

import retrofit2.Response;

import retrofit2.Call;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class UserCallback extends BaseCallback<ResponseBody> {

    public final HomePresenter presenter;
    public final Activity activity;

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(response, "response");
        // The anonymous callback uses this instance's presenter field, so the parsed user goes to
        // the presenter this callback was built with.
        UserRequests.handleTokenResponse(activity, response.body(), new UserRequests.JsonResultCallback() {
            @Override
            public void onResult(boolean success, String json) {
                if (success)
                    try {
                        List<UserEntity> listData = new Gson().fromJson(json, new UserListType().getType());
                        // A null parse result is treated like an empty list, so get(0) runs only
                        // when there is at least one element.
                        boolean shouldReturn = listData == null || listData.isEmpty();
                        if (!shouldReturn) {
                            HomeView view = presenter.view;
                            if (view != null) {
                                view.showUser(listData.get(0));
                            }
                        }
                    } catch (Exception ignored) {
                    }
            }
        });
    }

    public UserCallback(HomePresenter presenter, Activity activity) {
        this.presenter = presenter;
        this.activity = activity;
    }
}
