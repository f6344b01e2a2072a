/*
 * Handles the reply to a notification page request made by NotificationPresenter. A transport
 * failure only hides progress. A response body goes through UserRequests.handleTokenResponse, and
 * when its callback reports success the JSON string is parsed with Gson into a list of
 * notification entities. That list is passed to the view together with the load-more flag, and a
 * parse error passes a null list instead.
 */
package app.notifications;

import android.app.Activity;

import app.network.BaseCallback;
import app.session.UserRequests;

import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

public final class NotificationListCallback
        extends BaseCallback<ResponseBody> {
    public final NotificationPresenter presenter;
    public final Activity activity;
    /**
     * Holds the isLoadMore flag given to getNotifications, passed unchanged as the second argument
     * of onNotificationsLoaded.
     */
    public final boolean refresh;

    @Override
    public void onFailure(Call<ResponseBody> call,
                          Throwable t) {
        super.onFailure(call, t);
        // On failure only hideProgress is called. onNotificationsLoaded is not called.
        NotificationView view = presenter.view;
        if (view != null) {
            view.hideProgress();
        }

    }

    @Override
    public void onResponse(Call<ResponseBody> call,
                           Response<ResponseBody> response) {
        UserRequests.handleTokenResponse(activity, response.body(),
                new UserRequests.JsonResultCallback() {
            @Override
            public void onResult(boolean result,
                                 String json) {
                // A false result calls neither onNotificationsLoaded nor hideProgress here.
                if (result) {
                    try {
                        Gson gson = new Gson();
                        // The type token keeps the List element type at run time, which Gson needs
                        // in order to build entity objects rather than generic maps.
                        Type listType =
                                (new NotificationListTypeToken()).getType();
                        List notificationList = (List) gson.fromJson(json,
                                listType);
                        // The view is read only after parsing, so a view that detached in the
                        // meantime receives nothing.
                        NotificationView view = presenter.view;
                        if (view != null) {
                            view.onNotificationsLoaded(notificationList,
                                    refresh);
                        }

                    } catch (Exception e) {
                        NotificationView view = presenter.view;
                        if (view != null) {
                            view.onNotificationsLoaded((List) null,
                                    refresh);
                        }

                    }

                }
            }
        });
    }

    public NotificationListCallback(NotificationPresenter notificationPresenter,
                                    Activity activity,
                                    boolean refresh) {
        this.presenter = notificationPresenter;
        this.activity = activity;
        this.refresh = refresh;
    }
}
