/*
 * Passes the raw response body and the activity to UserRequests.handleTokenResponse, which reports
 * back a success flag and a JSON string. On success the string is parsed with Gson into a list of
 * UserEntity, using UserListTypeToken for the element type. The first entry goes to showUser. A
 * failed result, null or empty list, or missing view ends without a view call.
 */
package app.user.info;

import okhttp3.ResponseBody;

import android.app.Activity;

import au.com.dortelio.entity.UserEntity;

import com.google.gson.Gson;

import app.network.BaseCallback;
import app.session.UserRequests;

import retrofit2.Call;
import retrofit2.Response;

import java.lang.reflect.Type;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class UserResponseCallback extends BaseCallback<ResponseBody> {
    /**
     * Used only as the argument to handleTokenResponse.
     */
    public final Activity activity;
    public final UserInfoPresenter presenter;

    public UserResponseCallback(UserInfoPresenter userInfoPresenter, Activity activity2) {
        this.presenter = userInfoPresenter;
        this.activity = activity2;
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(response, "response");
        UserRequests.handleTokenResponse(this.activity, response.body(), new UserRequests.JsonResultCallback() {
            @Override
            public void onResult(boolean success, String jsonResult) {
                // When success is false the JSON string is ignored and nothing reaches the view.
                if (success) {
                    // Any exception from parsing or from showUser is caught and dropped, so
                    // malformed JSON leaves the view unchanged.
                    try {
                        Gson gson = new Gson();
                        // A TypeToken subclass is needed because a class literal cannot express
                        // List of UserEntity; erasure would lose the element type.
                        Type type = new UserListTypeToken().getType();
                        List userInfo = (List) gson.fromJson(jsonResult, type);
                        // The XOR with true negates isEmpty, so the branch runs only for a
                        // non-empty list; later entries are ignored.
                        if (userInfo != null && (userInfo.isEmpty() ^ true)) {
                            UserInfoView userInfoView = UserResponseCallback.this.presenter.view;
                            if (userInfoView != null) {
                                userInfoView.showUser((UserEntity) userInfo.get(0));
                            }
                        }
                    } catch (Exception e) {
                    }
                }
            }
        });
    }
}
