/*
 * Retrofit callback that loads users for the diary menu. Progress is hidden first, and the raw
 * body is passed to UserRequests.handleTokenResponse. When that reports success, the returned JSON
 * is parsed with Gson into a user list and shown expanded.
 */
package app.diary.load;

import okhttp3.ResponseBody;

import android.app.Activity;

import app.network.BaseCallback;
import app.session.UserRequests;

import com.google.gson.Gson;

import retrofit2.Response;

import java.util.List;

public final class UserListCallback2 extends BaseCallback<ResponseBody> {
    public final DiaryPresenter presenter;
    public final Activity activity;

    public UserListCallback2(final DiaryPresenter presenter, final Activity activity) {
        this.presenter = presenter;
        this.activity = activity;
    }

    /**
     * On failure only hideProgress is called, so the items on screen stay as they were.
     */
    @Override
    public void onFailure(final retrofit2.Call<ResponseBody> call, final Throwable t) {
        final MenuView view = this.presenter.view;
        if (view != null) {
            view.hideProgress();
        }
    }

    @Override
    public void onResponse(final retrofit2.Call<ResponseBody> call, final Response<ResponseBody> response) {
        final MenuView view = this.presenter.view;
        if (view != null) {
            // Progress is hidden before token handling, so the spinner ends even if no result
            // follows.
            view.hideProgress();
        }
        // Retrofit gives a null body for non-2xx responses. That null is passed on as is.
        UserRequests.handleTokenResponse(this.activity, response.body(), new UserRequests.JsonResultCallback() {
            @Override
            public void onResult(final boolean b, final String json) {
                // A false flag leaves the view untouched.
                if (b) {
                    // Type erasure hides List's element type at runtime, so the TypeToken subclass
                    // supplies it to Gson.
                    final List list = (List) new Gson().fromJson(json, new UserListTypeToken().getType());
                    // The view is read again here because this runs later, inside the result
                    // callback.
                    final MenuView view = UserListCallback2.this.presenter.view;
                    if (view != null) {
                        // Passes true, where SaveListSuccessHandler passes false for the same
                        // setter.
                        view.setItemsExpanded(list, true);
                    }
                }
            }
        });
    }
}
