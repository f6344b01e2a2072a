/*
 * Takes a list reply for UserInfoPresenter and shows only its first InfoEntity on the view. A null
 * or empty body returns at once, without touching the view. No progress calls happen here.
 */
package app.user.info;

import au.com.dortelio.entity.InfoEntity;

import app.network.BaseCallback;

import retrofit2.Call;
import retrofit2.Response;

import java.util.Collection;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class InfoResponseCallback extends BaseCallback {
    public final UserInfoPresenter presenter;

    public InfoResponseCallback(UserInfoPresenter userInfoPresenter) {
        this.presenter = userInfoPresenter;
    }

    @Override
    public void onResponse(Call call, Response response) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(response, "response");
        // The body is cast to Collection, so a body of any other type throws ClassCastException.
        Collection list = (Collection) response.body();
        if (list == null || list.isEmpty()) {
            return;
        }
        UserInfoView view = this.presenter.view;
        if (view != null) {
            // response.body() is read again; the empty check above means this is non-null.
            Object body = response.body();
            Intrinsics.checkNotNull(body);
            // Entries after the first are ignored.
            view.showInfo((InfoEntity) ((List) body).get(0));
        }
    }
}
