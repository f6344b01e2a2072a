/*
 * Presenter for the daily-info screen. loadData serializes the reports on the computation
 * scheduler and returns to the main thread, where DailyInfoConsumer calls uploadDailyInfo. If
 * serialization fails, ErrorConsumer hides the progress shown at the start. loadChildDetail
 * requests child details through ChildDetailCallback. Every view access is null-checked because
 * the view field may be empty.
 */
package app.report.daily;

import app.base.BaseViewModel;
import app.network.BaseCallback;
import app.network.DataService;
import app.session.SessionPrefs;

import android.content.Context;

import au.com.dortelio.entity.BaseEntity;
import au.com.dortelio.eu.R;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import kotlin.jvm.internal.Intrinsics;

import retrofit2.Call;
import retrofit2.Response;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.Callable;

public final class DailyInfoPresenter extends BaseViewModel<DailyInfoView2> {

    /**
     * Serializes the reports for the chosen meal type off the main thread, then DailyInfoConsumer
     * uploads them.
     */
    @SuppressWarnings("unchecked")
    public final void loadData(Context context, String mealType, List reports) {
        if (view != null) view.showProgress();
        // RxJava 2 treats a null from fromCallable as an error, so when ReportListSerializer
        // returns null the flow ends in ErrorConsumer and no upload is sent.
        Observable.fromCallable((Callable<JsonArray>) new ReportListSerializer(context, mealType, reports))
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DailyInfoConsumer<>(this), new ErrorConsumer<>(this));
    }

    /**
     * Loads the child's details for the date; ChildDetailCallback shows them (the allergies).
     */
    public final void loadChildDetail(String childId, String date) {
        if (view != null) view.showProgress();
        new DataService().dataApi.getChildDetail(SessionPrefs.getCentreId(), SessionPrefs.getUserId(), SessionPrefs.getUserToken(), childId, date)
                .enqueue(new ChildDetailCallback(this));
    }

    /**
     * Sends the array under the "dailyInfo" key; both callbacks hide progress, and only a body
     * whose result equals "recorded" shows the success message and, when closeAfterRecord is true,
     * closes the screen.
     */
    public final void uploadDailyInfo(JsonArray dailyInfo, final boolean closeAfterRecord) {
        final JsonObject jsonObject = new JsonObject();
        jsonObject.add("dailyInfo", dailyInfo);
        new DataService().dataApi.updateDailyInfo(jsonObject).enqueue(new BaseCallback<BaseEntity>() {
            @Override
            public void onFailure(Call<BaseEntity> call, Throwable t) {
                super.onFailure(call, t);
                final DailyInfoView2 view = DailyInfoPresenter.this.view;
                if (view != null) {
                    view.hideProgress();
                }
            }

            @Override
            public void onResponse(Call<BaseEntity> call, Response<BaseEntity> response) {
                final DailyInfoView2 view = DailyInfoPresenter.this.view;
                if (view != null) {
                    view.hideProgress();
                }
                final BaseEntity entity = response.body();
                // A missing body or any other result value is silently ignored after progress is
                // hidden; no error message is shown here.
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
