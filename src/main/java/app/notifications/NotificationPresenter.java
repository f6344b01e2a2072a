package app.notifications;

import android.annotation.SuppressLint;

import app.base.BaseViewModel;
import app.session.SessionPrefs;

import au.com.dortelio.entity.BaseEntity;

import com.google.gson.JsonObject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

public final class NotificationPresenter extends BaseViewModel<NotificationView> {

    /**
     * The Disposable returned by subscribe is dropped, so the request can't be cancelled. The lint
     * warning for that is suppressed.
     */
    @SuppressLint({"CheckResult"})
    public final void markAsRead(String id, final int position) {
        // The notification id goes together with the user id, token and centre id taken from the
        // session prefs.
        JsonObject notification = new JsonObject();
        notification.addProperty("Id", id);
        notification.addProperty("UserId", SessionPrefs.getUserId());
        notification.addProperty("Token", SessionPrefs.getUserToken());
        notification.addProperty("CentreId", SessionPrefs.getCentreId());
        JsonObject param = new JsonObject();
        // Adds the notification object to param and hands back the API holder
        m.c.a.a.a.j0(param, "notification", notification).rxDataApi.markNotificationRead(param)
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(x.a.s.a.a_4).subscribe(new Consumer<BaseEntity>() {
            @Override
            public void accept(BaseEntity baseEntity) {
                NotificationView view = NotificationPresenter.this.view;
                if (view != null) {
                    // position is the value passed in, captured at call time. It is not checked
                    // against the list when the response arrives.
                    view.onMarkedAsRead(position);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable e) {
                NotificationView view = NotificationPresenter.this.view;
                if (view != null) {
                    // On failure only showProgress is called, and onMarkedAsRead is not.
                    view.showProgress();
                }
            }
        }, x.a.q.b.a.b, x.a.q.b.a.c);
    }
}
