package app.diary.load;

import a0.k0;

import android.app.Activity;

import app.network.BaseCallback;
import app.session.UserRequests;

import com.google.gson.Gson;

import e0.a0_2;

import java.util.List;

public final class UserListCallback2 extends BaseCallback<k0> {
    public final DiaryPresenter presenter;
    public final Activity activity;

    public UserListCallback2(final DiaryPresenter presenter, final Activity activity) {
        this.presenter = presenter;
        this.activity = activity;
    }

    /**
     * On failure only showProgress is called, so the items on screen stay as they were.
     */
    @Override
    public void a(final e0.d_2<k0> call, final Throwable t) {
        final MenuView view = this.presenter.view;
        if (view != null) {
            view.showProgress();
        }
    }

    @Override
    public void b(final e0.d_2<k0> call, final a0_2<k0> response) {
        final MenuView view = this.presenter.view;
        if (view != null) {
            view.showProgress();
        }
        // Items change only when handleTokenResponse reports true for response.b.
        UserRequests.handleTokenResponse(this.activity, response.b, new UserRequests.JsonResultCallback() {
            @Override
            public void onResult(final boolean b, final String json) {
                if (b) {
                    // The type token keeps the element type, so Gson builds UserEntity objects
                    // rather than generic maps.
                    final List list = (List) new Gson().fromJson(json, new UserListTypeToken().getType());
                    // The view is read again here because it can differ from the one seen when the
                    // response arrived.
                    final MenuView view = UserListCallback2.this.presenter.view;
                    if (view != null) {
                        view.setItemsExpanded(list, true);
                    }
                }
            }
        });
    }
}
