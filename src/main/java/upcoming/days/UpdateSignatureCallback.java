/*
 * Handles the reply to a signature update. A result of "attendance_updated" counts as success: it
 * stores the signature on the local report and tells the view. A failure or any other reply
 * reports false and leaves the report unchanged.
 */
package upcoming.days;

import app.network.BaseCallback;

import au.com.dortelio.entity.BaseEntity;
import au.com.dortelio.entity.ReportEntity;

import retrofit2.Call;
import retrofit2.Response;

public final class UpdateSignatureCallback extends BaseCallback<BaseEntity> {

    private final UpcomingDaysPresenter presenter;
    private final ReportEntity entity;
    private final String signature;

    public UpdateSignatureCallback(UpcomingDaysPresenter presenter, ReportEntity entity, String signature) {
        this.presenter = presenter;
        this.entity = entity;
        this.signature = signature;
    }

    @Override
    public void onFailure(Call<BaseEntity> call, Throwable t) {
        super.onFailure(call, t);
        if(presenter.view != null){
            presenter.view.onSignatureSaved(false);
        }
    }

    @Override
    public void onResponse(Call<BaseEntity> call, Response<BaseEntity> response) {
        // A null body or null result counts as failure and does not throw, because each part is
        // checked before the result is compared.
        final boolean isSuccess = response.body() != null &&
                response.body().getResult() != null &&
                response.body().getResult().equals("attendance_updated");

        if(isSuccess){
            // The report is updated before the view is notified, so anything the view rebinds in
            // onSignatureSaved already sees the new sign-in signature.
            entity.setSignatureIn(signature);
        }
        if(presenter.view != null){
            presenter.view.onSignatureSaved(isSuccess);
        }
    }
}
