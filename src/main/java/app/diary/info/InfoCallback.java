/*
 * Delivers the list from an info request to the InfoPresenter's view and then hides progress. A
 * response without a body is still passed on, so showInfo receives null, which its @Nullable
 * parameter allows.
 */
package app.diary.info;

import app.network.BaseCallback;

import au.com.dortelio.entity.InfoEntity;

import java.util.List;

import org.jetbrains.annotations.NotNull;

import retrofit2.Call;
import retrofit2.Response;

public final class InfoCallback extends BaseCallback<List<InfoEntity>> {

    public final InfoPresenter presenter;

    public InfoCallback(@NotNull InfoPresenter presenter) { this.presenter = presenter; }

    @Override
    public void onFailure(@NotNull Call<List<InfoEntity>> call, @NotNull Throwable t) {
        // Runs the base callback's failure handling before hiding progress.
        super.onFailure(call, t);
        InfoView view = presenter.view;
        if (view != null) {
            view.hideProgress();
        }
    }

    @Override
    public void onResponse(@NotNull Call<List<InfoEntity>> call,
                           @NotNull Response<List<InfoEntity>> response) {
        InfoView view = presenter.view;
        if (view != null) {
            view.showInfo(response.body());
        }
        InfoView view1 = presenter.view;
        if (view1 != null) {
            view1.hideProgress();
        }
    }
}
