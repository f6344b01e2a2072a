package app.sytalio.report;

import au.com.dortelio.entity.BaseEntity;

import app.network.BaseCallback;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Callback handler for report deletion requests.
 *
 * <p>Reports the outcome of the delete request to the view via
 * {@link ReportView#showDeleteResult(boolean)}.
 *
 * @property presenter the parent {@link ReportPresenter} instance to which operations are delegated
 */
public final class DeleteCallback extends BaseCallback<BaseEntity> {

    public final ReportPresenter presenter;

    /**
     * Called when the network call returns a response.
     *
     * <p>Reports a boolean indicating whether the delete operation succeeded by
     * inspecting the returned entity's {@code result} string. If the body is
     * missing, a failure result is reported via
     * {@link ReportView#showDeleteResult(boolean)}.
     *
     * @param call the executed network call
     * @param response the HTTP response containing an optional {@link BaseEntity}
     */
    @Override
    public void onResponse(
            Call<BaseEntity> call,
            Response<BaseEntity> response
    ) {
        // The view may be gone by the time the response arrives; with no view the result is
        // dropped.
        ReportView iView = presenter.view;
        if (iView != null) {
            BaseEntity entity = response.body();
            // Success only when a body exists and its result equals "deleted" exactly, case
            // included; any other value, a null result or a missing body reports false.
            boolean result = entity != null
                    && "deleted".equals(entity.getResult());
            iView.showDeleteResult(result);
        }
    }

    public DeleteCallback(ReportPresenter presenter) {
        this.presenter = presenter;
    }
}
