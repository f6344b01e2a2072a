package app.report.daily;

import app.base.BaseViewModel;
import app.network.BaseCallback;
import app.network.DataService;

import au.com.dortelio.entity.BaseEntity;
import au.com.dortelio.eu.R;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import kotlin.jvm.internal.Intrinsics;

import retrofit2.Call;
import retrofit2.Response;

public final class DailyInfoPresenter extends BaseViewModel<DailyInfoView2> {

    /**
     * Wraps the array under "dailyInfo" and posts it. closeAfterRecord asks the view to close only
     * after the server confirms the record.
     */
    public final void uploadDailyInfo(JsonArray dailyInfo, final boolean closeAfterRecord) {
        final JsonObject jsonObject = new JsonObject();
        jsonObject.add("dailyInfo", dailyInfo);
        new DataService().dataApi.recordDailyInfo(jsonObject).enqueue(new BaseCallback<BaseEntity>() {
            @Override
            public void onFailure(Call<BaseEntity> call, Throwable t) {
                super.onFailure(call, t);
                // The view is read again in each callback because it can be detached (null) while
                // the call is in flight.
                final DailyInfoView2 view = DailyInfoPresenter.this.view;
                if (view != null) {
                    view.hideProgress();
                }
            }

            @Override
            public void onResponse(Call<BaseEntity> call, Response<BaseEntity> response) {
                // Progress is hidden on every response, including error HTTP codes, before the
                // body is checked.
                final DailyInfoView2 view = DailyInfoPresenter.this.view;
                if (view != null) {
                    view.hideProgress();
                }
                final BaseEntity entity = response.body();
                // Only a result equal to "recorded" counts as success. A null body or any other
                // result shows nothing further.
                if (entity != null && Intrinsics.areEqual(entity.getResult(), "recorded")) {
                    final DailyInfoView2 view2 = DailyInfoPresenter.this.view;
                    if (view2 != null) {
                        view2.showMessageRes(R.string.msg_daily_info_recorded);
                    }
                    if (closeAfterRecord) {
                        final DailyInfoView2 view3 = DailyInfoPresenter.this.view;
                        if (view3 != null) {
                            view3.closeAfterRecord();
                        }
                    }
                }
            }
        });
    }
}
