/*
 * Handles the reply to a request whose BaseEntity result is shown on a ResultView. Failure and
 * success both hide the presenter's progress. On success, the body's result text and the selected
 * flag given at construction go to showResult, but only if the presenter still has a view.
 */
package app.feature.result;

import au.com.dortelio.entity.BaseEntity;

import app.base.BaseView;
import app.network.BaseCallback;

import retrofit2.Call;
import retrofit2.Response;

import kotlin.jvm.internal.Intrinsics;

public final class BooleanResultCallback extends BaseCallback<BaseEntity> {

    @Override
    public void onFailure(Call<BaseEntity> call, Throwable t) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(t, "t");
        // The base class handles the failure first, and only then is the progress indicator
        // hidden.
        super.onFailure(call, t);
        BaseView baseView = presenter.view;
        if (baseView != null) baseView.hideProgress();
    }

    @Override
    public void onResponse(Call<BaseEntity> call, Response<BaseEntity> response) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(response, "response");
        BaseView baseView;

        baseView = presenter.view;
        if (baseView != null) baseView.hideProgress();

        // The view is read again after hideProgress. When it is null, the result is dropped.
        baseView = presenter.view;
        if (baseView != null) {
            BaseEntity baseEntity = response.body();
            // A missing body, which Retrofit gives for an unsuccessful response, leaves the result
            // as the empty string. A body whose getResult is null fails the check below with a
            // NullPointerException.
            String result = "";
            if (baseEntity != null) {
                result = baseEntity.getResult();
            }
            Intrinsics.checkNotNull(result);
            ((ResultView) baseView).showResult(result, selected);
        }
    }

    public final BooleanResultPresenter presenter;
    /**
     * Passed through unchanged as the second argument of showResult.
     */
    public final boolean selected;

    public BooleanResultCallback(BooleanResultPresenter parent, boolean selected)
    {
        super();
        this.presenter = parent;
        this.selected = selected;
    }
}
