/*
 * Retrofit callback that passes a fetched medication list to the presenter's current view and
 * hides its progress on both success and failure. Each step re-reads presenter.view and skips it
 * when null, so a detached view is ignored.
 */
package app.medication.admin;

import app.network.BaseCallback;

import au.com.dortelio.entity.MedicationEntity;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

import kotlin.jvm.internal.Intrinsics;

public final class MedicationCallback extends BaseCallback<List<MedicationEntity>> {
    public final MedicationPresenter presenter;

    public MedicationCallback(MedicationPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(t, "t");

        // The base class handles the failure first; this override only adds hiding progress.
        super.onFailure(call, t);

        MedicationView view = presenter.view;

        if (view != null) {
            view.hideProgress();
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onResponse(Call call, Response response) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(response, "response");
        MedicationView resultView = presenter.view;
        if (resultView != null) {
            // Retrofit's body() is null for an unsuccessful response, so showMedications can
            // receive null.
            resultView.showMedications((List<MedicationEntity>) response.body());
        }

        MedicationView view = presenter.view;

        if (view != null) {
            view.hideProgress();
        }
    }
}
