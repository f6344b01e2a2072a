package app.home.feed;

import a0.k0;

import android.app.Activity;

import app.network.BaseCallback;

import app.session.UserRequests;

import e0.a0_2;

import e0.d_2;

import z.o.c.h;

/**
 * Success goes through the token handler into MediaListCallback. A transport failure reports null
 * media, keeping the same refresh flag.
 */
public final class MediaCallback extends BaseCallback<k0> {

    public final HomePresenter presenter;
    public final Activity activity;
    public final boolean refresh;

    @Override
    public void onResponse(d_2<k0> call, a0_2<k0> response) {
        h.e(call, "call");
        h.e(response, "response");
        UserRequests.handleTokenResponse(activity, response.b, new MediaListCallback(presenter, refresh));
    }

    @Override
    public void onFailure(d_2<k0> call, Throwable t) {
        h.e(call, "call");
        h.e(t, "t");
        HomeView view = presenter.getView();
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
