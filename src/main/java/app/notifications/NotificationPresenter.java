/*
 * Sends the notification screen's requests and passes each outcome to the attached view. Paging
 * uses a callback-style call handled by NotificationListCallback. Delete and mark-as-read build a
 * JSON object holding the id and the session's user id, token and centre id, run on the IO
 * scheduler and deliver results on the main thread. Every result handler checks the view for null,
 * so replies that arrive after the view detaches are dropped.
 */
package app.notifications;

import android.annotation.SuppressLint;
import android.app.Activity;

import app.base.BaseViewModel;
import app.network.DataService;
import app.session.SessionPrefs;

import au.com.dortelio.entity.BaseEntity;

import com.google.gson.JsonObject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public final class NotificationPresenter extends BaseViewModel<NotificationView> {

    /**
     * Loads a page of 20 notifications from skip. isLoadMore tells the view to append the page
     * rather than replace the list.
     */
    public final void getNotifications(Activity activity, int skip, boolean isLoadMore) {
        // Page size is fixed at 20, so paging forward means skip values of 0, 20, 40 and so on; a
        // new DataService is created for each call.
        new DataService().dataApi.getNotification(SessionPrefs.getCentreId(), SessionPrefs.getUserId(),
                SessionPrefs.getUserToken(), 20, skip).enqueue(new NotificationListCallback(this, activity, isLoadMore));
    }

    /**
     * Deletes one notification; DeleteConsumer removes its row at position when the server has
     * answered.
     */
    @SuppressLint({"CheckResult"})
    public final void deleteNotification(String id, int position) {
        JsonObject notification = new JsonObject();
        notification.addProperty("Id", id);
        notification.addProperty("UserId", SessionPrefs.getUserId());
        notification.addProperty("Token", SessionPrefs.getUserToken());
        notification.addProperty("CentreId", SessionPrefs.getCentreId());
        JsonObject param = new JsonObject();
        param.add("notification", notification);
        // A failure goes to ErrorConsumer, which only hides progress, so the row stays in the
        // view.
        new DataService().rxDataApi.deleteNotification(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DeleteConsumer<>(this, position), new ErrorConsumer<>(this));
    }

    @SuppressLint({"CheckResult"})
    public final void markAsRead(String id, final int position) {
        JsonObject notification = new JsonObject();
        notification.addProperty("Id", id);
        notification.addProperty("UserId", SessionPrefs.getUserId());
        notification.addProperty("Token", SessionPrefs.getUserToken());
        notification.addProperty("CentreId", SessionPrefs.getCentreId());
        JsonObject param = new JsonObject();
        // Adds the notification object to param and hands back the API holder
        m.c.a.a.a.j0(param, "notification", notification).rxDataApi.markNotificationRead(param)
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribe(new Consumer<BaseEntity>() {
            @Override
            public void accept(BaseEntity baseEntity) {
                // position is final so this anonymous consumer can capture it; it names the row to
                // update once the server confirms.
                NotificationView view = NotificationPresenter.this.view;
                if (view != null) {
                    view.onMarkedAsRead(position);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable e) {
                NotificationView view = NotificationPresenter.this.view;
                if (view != null) {
                    // On failure only hideProgress is called, and onMarkedAsRead is not.
                    view.hideProgress();
                }
            }
        });
    }
}
