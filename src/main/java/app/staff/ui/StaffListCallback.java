/*
 * Retrofit callback for the staff list. Both outcomes hide progress on the presenter's view when
 * one is attached. A response then hands its body, cast to a List, to showStaffList.
 */
package app.staff.ui;

import app.network.BaseCallback;

import retrofit2.Response;
import retrofit2.Call;

import java.util.List;

public final class StaffListCallback extends BaseCallback {

    public final StaffPresenter presenter;

    public StaffListCallback(StaffPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        // Runs the BaseCallback failure handling before hiding progress.
        super.onFailure(call, t);
        StaffView view = this.presenter.view;
        if (view != null) view.hideProgress();
    }

    @Override
    public void onResponse(Call call, Response response) {
        StaffView view = this.presenter.view;
        if (view != null) view.hideProgress();
        view = this.presenter.view;
        // For an unsuccessful response Retrofit's body is null, and that null is passed to
        // showStaffList.
        if (view != null) view.showStaffList((List) response.body());
    }
}
