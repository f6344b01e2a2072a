package app.home.feed;

import a0.k0;

import android.app.Activity;

import au.com.dortelio.entity.UserEntity;

import com.google.gson.Gson;

import app.network.BaseCallback;

import app.session.UserRequests;

import e0.a0_2;

import e0.d_2;

import java.util.List;

import z.o.c.h;

/**
 * Shows only the first user of the token-checked response. A failed, empty or unparsable result
 * leaves the view untouched, with no fallback call.
 */
public final class UserCallback extends BaseCallback<k0> {

    public final HomePresenter presenter;
    public final Activity activity;

    @Override
    public void onResponse(d_2<k0> call, a0_2<k0> response) {
        h.e(call, "call");
        h.e(response, "response");
        UserRequests.handleTokenResponse(activity, response.b, new UserRequests.JsonResultCallback() {
            @Override
            public void onResult(boolean success, String json) {
                if (success)
                    try {
                        List<UserEntity> listData = new Gson().fromJson(json, new UserListType().getType());
                        // Guards the get(0) below, which would throw on a null or empty list; the
                        // catch would then hide it silently.
                        boolean shouldReturn = listData == null || listData.isEmpty();
                        if (!shouldReturn) {
                            HomeView view = presenter.getView();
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
