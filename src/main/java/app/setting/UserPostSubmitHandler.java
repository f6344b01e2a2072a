/*
 * Receives the upload service's result and, when it carries a media URL, saves that URL as the
 * user's picture through the user API. The URL is also written into the shared urls array. The
 * outcome goes to the presenter's view as a success flag, a message and the URL. The update
 * request runs on an io thread, with its consumers on the main thread.
 */
package app.setting;

import android.annotation.SuppressLint;
import android.os.Bundle;

import au.com.dortelio.entity.BaseEntity;
import au.com.dortelio.eu.R;
import au.com.dortelio.mvvm.base.BaseActivity;

import com.google.gson.JsonObject;

import app.network.UserService;
import app.session.SessionPrefsKt;
import app.service.UploadResultReceiver;

import outline.JsonBuilder;

import kotlin.jvm.internal.Intrinsics;

public final class UserPostSubmitHandler implements UploadResultReceiver.UploadCallback {
    public final BaseActivity activity;
    public final UserAccountPresenter presenter;
    public final String[] urls;

    public UserPostSubmitHandler(UserAccountPresenter userAccountPresenter, String[] urls, BaseActivity baseActivity) {
        this.presenter = userAccountPresenter;
        this.urls = urls;
        this.activity = baseActivity;
    }

    @Override
    @SuppressLint(value={"CheckResult"})
    public void onResult(int resultCode, Bundle bundle) {
        String url = bundle != null ? bundle.getString("intent_upload_service_media_url") : null;
        if (url == null || url.length() == 0) {
            UserAccountView view = this.presenter.view;
            if (view != null) {
                view.showUploadResult(false, "", "");
            }
            return;
        }
        String[] urls = this.urls;
        // This writes into the array the constructor received, so the caller sees the new URL; the
        // array needs at least one slot.
        urls[0] = url;
        JsonObject user = new JsonObject();
        user.addProperty("Id", SessionPrefsKt.getUserId());
        user.addProperty("Token", SessionPrefsKt.getUserToken());
        user.addProperty("UserType", SessionPrefsKt.getUserType());
        JsonObject body = JsonBuilder.wrapWithProperty(user, "Picture", url, "user", user);
        new UserService().rxDataApi
                .updateUser(body).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.Consumer() {

                    @Override
                    public void accept(Object o) {
                        BaseEntity entity = (BaseEntity) o;
                        if (entity != null) {
                            UserAccountView view = UserPostSubmitHandler.this.presenter.view;
                            if (view != null) {
                                // The success message comes from the activity's string resources;
                                // the URL sent is urls[0], which now holds the uploaded URL.
                                String msg = UserPostSubmitHandler.this.activity.getString(R.string.msg_post_success);
                                view.showUploadResult(true, msg, UserPostSubmitHandler.this.urls[0]);
                            }
                        }
                    }
                }, new io.reactivex.functions.Consumer() {

            @Override
            public void accept(Object o) {
                Throwable throwable = (Throwable) o;
                UserAccountView view = UserPostSubmitHandler.this.presenter.view;
                if (view != null) {
                    String message = throwable.getMessage();
                    // A Throwable may have no message, so an empty one is substituted, and the
                    // checkNotNull that follows always passes.
                    if (message == null) {
                        message = "";
                    }
                    Intrinsics.checkNotNull(message);
                    String str = "";
                    view.showUploadResult(false, message, str);

                }

            }
        });
    }

}
