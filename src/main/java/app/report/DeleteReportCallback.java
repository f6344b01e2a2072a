/*
 * Turns a delete request's response into a boolean for the report screen. The result is true only
 * when the body's result equals "deleted", and false for a null body or any other result. Nothing
 * is reported when the presenter has no view.
 */
package app.report;

import au.com.dortelio.entity.BaseEntity;

import app.network.BaseCallback;

import retrofit2.Call;
import retrofit2.Response;

import kotlin.jvm.internal.Intrinsics;

public final class DeleteReportCallback extends BaseCallback<BaseEntity> {

    public final ReportPresenter presenter;

    public DeleteReportCallback(ReportPresenter presenter) {
        super();
        this.presenter = presenter;
    }

    @Override
    public void onResponse(Call<BaseEntity> call, Response<BaseEntity> response) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(response, "response");
        ReportView view = this.presenter.view;

        if (view != null) {
            BaseEntity ret = response.body();

            boolean deleted = false;
            if (ret != null) {
                Intrinsics.checkNotNull(ret);
                // areEqual is null-safe, so a null result gives false rather than throwing.
                deleted = Intrinsics.areEqual(ret.getResult(), "deleted");
            }

            view.showDeleteResult(deleted);
        }
    }
}
