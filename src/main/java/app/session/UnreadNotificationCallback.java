package app.session;

import android.app.Activity;

import app.network.BaseCallback;
import app.notifications.NotificationListTypeToken;

import au.com.dortelio.entity.NotificationEntity;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Counts the unread notifications of the first page and hands the count to the main screen's
 * badge. A failed or unreadable answer leaves the badge as it is.
 */
public final class UnreadNotificationCallback extends BaseCallback<ResponseBody> {

    public final Activity activity;

    public UnreadNotificationCallback(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        UserRequests.handleTokenResponse(activity, response.body(), new UserRequests.JsonResultCallback() {
            @Override
            public void onResult(boolean success, String json) {
                if (!success) return;
                List<NotificationEntity> notifications;
                try {
                    notifications = new Gson().fromJson(json, new NotificationListTypeToken().getType());
                } catch (Exception e) {
                    return;
                }
                if (notifications == null) return;
                List<NotificationEntity> unread = new ArrayList<>();
                for (NotificationEntity notification : notifications) {
                    if (UnreadNotificationFilter.INSTANCE.test(notification)) {
                        unread.add(notification);
                    }
                }
                new UnreadCountObserver(activity).accept(unread);
            }
        });
    }
}
