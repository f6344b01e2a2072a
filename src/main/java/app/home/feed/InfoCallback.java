/*
 * Takes a response whose body is a list of info entities and shows only its first entry through
 * HomeView.showInfo. A null or empty body leaves the screen unchanged, and so does a null
 * presenter.view. onFailure is not overridden here.
 */
package app.home.feed;

import app.network.BaseCallback;

import au.com.dortelio.entity.InfoEntity;

import retrofit2.Response;

import retrofit2.Call;

import java.util.Collection;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class InfoCallback extends BaseCallback<List<InfoEntity>> {

    public final HomePresenter presenter;

    @Override
    public void onResponse(Call call, Response response) {
        final Collection list;
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(response, "response");
        // The body is cast to Collection only to test whether it is empty; element 0 is then read
        // from the same body below.
        list = (Collection) response.body();
        boolean shouldReturn = list == null || list.isEmpty();
        if (!shouldReturn) {
            HomeView view = presenter.view;
            if (view != null) {
                Object data = response.body();
                Intrinsics.checkNotNull(data);
                view.showInfo((InfoEntity) ((List) data).get(0));
            }
        }
    }

    public InfoCallback(HomePresenter presenter) {
        super();
        this.presenter = presenter;
    }
}
