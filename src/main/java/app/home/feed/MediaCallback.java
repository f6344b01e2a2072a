/*
 * Passes a media request's raw response body to UserRequests.handleTokenResponse, along with a
 * MediaListCallback that carries the same presenter and refresh flag, so the parsed list can reach
 * HomeView.showMedia. A transport failure skips parsing and reports null records straight to the
 * view, with the flag of the request that failed.
 */
package app.home.feed;

import okhttp3.ResponseBody;

import android.app.Activity;

import app.network.BaseCallback;

import app.session.UserRequests;

import retrofit2.Response;

import retrofit2.Call;

import kotlin.jvm.internal.Intrinsics;

public final class MediaCallback extends BaseCallback<ResponseBody> {

    public final HomePresenter presenter;
    public final Activity activity;
    public final boolean refresh;

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(response, "response");
        UserRequests.handleTokenResponse(activity, response.body(), new MediaListCallback(presenter, refresh));
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(t, "t");
        HomeView view = presenter.view;
        if (view != null) {
            view.showMedia(null, refresh);
        }
    }

    public MediaCallback(HomePresenter presenter, Activity activity, boolean refresh) {
        this.presenter = presenter;
        this.activity = activity;
        this.refresh = refresh;
    }
}
