package app.roster;

import e0.a0_2;
import e0.d_2;

import java.util.List;

import app.network.BaseCallback;

import z.o.c.h;

public final class LeaveListCallback extends BaseCallback {
    public final RosterPresenter presenter;

    public LeaveListCallback(RosterPresenter rosterPresenter) {
        this.presenter = rosterPresenter;
    }

    @Override
    public void b(d_2 call, a0_2 response) {
        h.e(call, "call");
        h.e(response, "response");

        RosterView rosterView = this.presenter.view;
        if (rosterView != null) {
            // The response body goes to the view unchecked, so a null body reaches the view as
            // null.
            rosterView.showUsers((List) response.b);
        }

    }
}
