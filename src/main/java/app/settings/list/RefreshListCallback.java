/*
 * Retrofit callback for a settings-list request, written exactly like FetchListCallback. Success
 * hands the response body to the SettingListView's showSettings and then hides progress. Failure
 * lets the base callback handle the error and then hides progress. The view is read from the
 * presenter at each step and the call is skipped when it is null, so results arriving after the
 * view detaches are dropped.
 */
package app.settings.list;

import app.base.BaseView;

import app.network.BaseCallback;

import retrofit2.Call;
import retrofit2.Response;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class RefreshListCallback extends BaseCallback<List<au.com.dortelio.entity.SettingEntity>> {

    public final SettingListPresenter presenter;

    public RefreshListCallback(SettingListPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(t, "t");
        super.onFailure(call, t);
        final SettingListView baseView = this.presenter.view;
        if (baseView == null) return;
        baseView.hideProgress();
    }

    @Override
    public void onResponse(Call call, Response response) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(response, "response");

        final SettingListView baseView =this.presenter.view;
        if (baseView != null) {
            baseView.showSettings((List) response.body());
        }
        // Progress is hidden after showSettings, so the indicator remains until the new list is in
        // place.
        BaseView baseView2 = this.presenter.view;
        if (baseView2 != null) {
            baseView2.hideProgress();
        }
    }
}
