/*
 * Retrofit callback for a diary list request; it reports back through the presenter's view field
 * and does nothing for the view when none is attached.
 */
package app.diary;

import java.util.List;

import au.com.dortelio.entity.DiaryEntity;
import app.network.BaseCallback;
import retrofit2.Call;
import retrofit2.Response;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.Intrinsics;

public final class DiaryCallback extends BaseCallback<List<DiaryEntity>> {

    public final DiaryPresenter presenter;

    @Override
    public void onFailure(@NotNull Call call, @NotNull Throwable t) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(t, "t");
        super.onFailure(call, t);
        DiaryView view = presenter.view;
        if (view != null) {
            // On failure no list is delivered, and only hideProgress is called.
            view.hideProgress();
        }
    }

    @Override
    public void onResponse(@NotNull Call call, @NotNull Response response) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(response, "response");
        DiaryView view = presenter.view;
        if (view != null) {
            // Retrofit gives a null body for an unsuccessful response, so showDiaries can get
            // null.
            view.showDiaries((List) response.body());
        }
        // Progress is hidden after the list is shown, with the view checked for null a second
        // time.
        DiaryView view2 = presenter.view;
        if (view2 != null) {
            view2.hideProgress();
        }
    }

    public DiaryCallback(DiaryPresenter diaryPresenter) {
        this.presenter = diaryPresenter;
    }
}
