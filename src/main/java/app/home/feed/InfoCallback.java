package app.home.feed;

import app.network.BaseCallback;

import au.com.dortelio.entity.InfoEntity;

import e0.a0_2;

import e0.d_2;

import java.util.Collection;
import java.util.List;

import z.o.c.h;

/**
 * Shows only the first InfoEntity of the response. A null or empty list is ignored and the view
 * gets no call.
 */
public final class InfoCallback extends BaseCallback {

    public final HomePresenter presenter;

    @Override
    public void onResponse(d_2 call, a0_2 response) {
        final Collection list;
        h.e(call, "call");
        h.e(response, "response");
        list = (Collection) response.b;
        boolean shouldReturn = list == null || list.isEmpty();
        if (!shouldReturn) {
            HomeView view = presenter.getView();
            if (view != null) {
                Object data = response.b;
                h.c(data);
                // Assumes the first element is an InfoEntity; any other type throws
                // ClassCastException here.
                view.showInfo((InfoEntity) ((List) data).get(0));
            }
        }
    }

    public InfoCallback(HomePresenter presenter) {
        super();
        this.presenter = presenter;
    }
}
