/*
 * Reports whether a new attendance entry was created, then hides loading; a transport failure only
 * hides loading, without calling showRecorded.
 */
package app.attendance.report;

import app.network.BaseCallback;

import au.com.dortelio.entity.BaseEntity;

import kotlin.jvm.internal.Intrinsics;

import retrofit2.Call;
import retrofit2.Response;

public final class RecordCallback extends BaseCallback<BaseEntity> {
    public final AttendancePresenter presenter;

    @Override
    public void onFailure(Call<BaseEntity> call, Throwable t) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(t, "t");
        super.onFailure(call, t);
        AttendanceView view = this.presenter.view;
        if (view != null) {
            view.hideLoading();
        }
    }

    @Override
    public void onResponse(Call<BaseEntity> call, Response<BaseEntity> response) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(response, "response");
        AttendanceView view = this.presenter.view;
        if (view != null) {
            BaseEntity body = response.body();
            // True only when the body's result is exactly recorded; a null body, as for a non-2xx
            // response, or any other string gives false.
            view.showRecorded(Intrinsics.areEqual(body != null ? body.getResult() : null, "recorded"));
        }
        AttendanceView view2 = this.presenter.view;
        if (view2 != null) {
            view2.hideLoading();
        }
    }

    public RecordCallback(AttendancePresenter presenter) {
        this.presenter = presenter;
    }
}
