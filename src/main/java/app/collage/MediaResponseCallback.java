/*
 * Retrofit callback for one media page request; it hands the result to the collage view, if one is
 * attached, along with the page flag it was built with.
 */
package app.collage;

import java.util.ArrayList;

import app.network.BaseCallback;
import retrofit2.Call;
import retrofit2.Response;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.Intrinsics;

public final class MediaResponseCallback extends BaseCallback {

    public final CollagePresenter presenter;

    /**
     * Passed through unchanged as showMedia's needRefresh argument on both success and failure.
     */
    public final boolean checked;

    @Override
    public void onFailure(@NotNull Call call, @NotNull Throwable t) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(t, "t");
        super.onFailure(call, t);
        CollageView view = presenter.view;
        if (view != null) {
            view.showMedia(null, checked);
        }
    }

    @Override
    public void onResponse(@NotNull Call call, @NotNull Response response) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(response, "response");
        CollageView view = presenter.view;
        if (view != null) {
            // Retrofit gives a null body for an unsuccessful response, so the view can receive
            // null here as well as on failure.
            view.showMedia((ArrayList) response.body(), checked);
        }
    }

    public MediaResponseCallback(CollagePresenter collagePresenter, boolean z) {
        this.presenter = collagePresenter;
        this.checked = z;
    }
}
