/*
 * Retrofit callback for the medication submission. It reports whether the server recorded the
 * request and hides the progress indicator on both the response and failure paths.
 */
package app.medication;

import app.network.BaseCallback;

import au.com.dortelio.entity.BaseEntity;

import kotlin.jvm.internal.Intrinsics;

import retrofit2.Call;
import retrofit2.Response;

public final class MedicationCallback extends BaseCallback<BaseEntity> {
    public final MedicationPresenter presenter;

    public MedicationCallback(MedicationPresenter presenter) {
        super();
        this.presenter = presenter;
    }

    @Override
    public void onFailure(Call<BaseEntity> call, Throwable t) {
        // The base class handles the failure first; this class then only hides progress.
        super.onFailure(call, t);
        MedicationView view = presenter.view;
        if (view != null) {
            view.hideProgress();
        }

    }

    @Override
    public void onResponse(Call<BaseEntity> call, Response<BaseEntity> response) {
        // Retrofit gives a null body for unsuccessful HTTP responses, and then
        // onMedicationRecorded is not called at all. A body counts as recorded only when its
        // result equals medication_recorded.
        BaseEntity body = response.body();
        if (body != null) {
            MedicationView resultView = presenter.view;
            if (resultView != null) {
                resultView.onMedicationRecorded(Intrinsics.areEqual(
                        body.getResult(), "medication_recorded")
                );
            }

        }

        MedicationView view = presenter.view;
        if (view != null) {
            view.hideProgress();
        }

    }
}
