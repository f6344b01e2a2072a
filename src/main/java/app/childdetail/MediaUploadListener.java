/*
 * Reacts to a finished media upload by saving the uploaded picture as the child's picture.
 * onResult takes the URL from the result bundle and appends it to the list shared with its
 * creator. It then sends an update request wrapped under the key child and reports the outcome
 * through showStatus on the main thread. The result code is not read; only the bundle decides
 * success.
 */
package app.childdetail;

import android.annotation.SuppressLint;
import android.os.Bundle;

import au.com.dortelio.entity.BaseEntity;
import au.com.dortelio.eu.R;
import au.com.dortelio.mvvm.base.BaseActivity;

import com.google.gson.JsonObject;

import app.session.SessionPrefs;
import app.service.UploadResultReceiver;

import outline.JsonBuilder;

import io.reactivex.functions.Consumer;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

public final class MediaUploadListener implements UploadResultReceiver.UploadCallback {
    public final ChildDetailPresenter presenter;
    /**
     * Supplied by the caller and appended to on each upload; a success always reports entry 0, not
     * the newest one.
     */
    public final ArrayList uploadedUrls;
    public final String childId;
    public final BaseActivity activity;

    public MediaUploadListener(ChildDetailPresenter presenter, ArrayList arrayList, String childId, BaseActivity act) {
        this.presenter = presenter;
        this.uploadedUrls = arrayList;
        this.childId = childId;
        this.activity = act;
    }

    @Override
    @SuppressLint("CheckResult")
    public void onResult(int resultCode, Bundle resultData) {
        String uploadUrl = resultData != null ? resultData.getString("intent_upload_service_media_url") : null;
        // No media URL came back from the upload
        if ((uploadUrl != null && uploadUrl.length() != 0 ? 0 : 1) != 0) {
            ChildDetailView view = presenter.view;
            if (view != null) {
                // A null bundle, a null URL and an empty URL all end here, with a failed status
                // and blank texts.
                view.showStatus(false, "", "");
                return;
            }
            return;
        }
        // Added before the request, so the URL stays in the list even if the update later fails.
        uploadedUrls.add(uploadUrl);
        JsonObject object = new JsonObject();
        object.addProperty("Id", childId);
        object.addProperty("Token", SessionPrefs.getUserToken());
        object.addProperty("UserId", SessionPrefs.getUserId());
        object.addProperty("Picture", uploadUrl);
        object.addProperty("CentreId", SessionPrefs.getCentreId());
        JsonObject object1 = new JsonObject();
        // The request runs on the io scheduler, and both consumers run on the main thread.
        JsonBuilder.addJson(object1, "child", object).rxDataApi.updateChild(object1).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Consumer() {
            @Override
            public void accept(Object o) {
                BaseEntity childUpdate = (BaseEntity) o;
                // Any non-null reply counts as success; its result field is not checked.
                if (childUpdate != null) {
                    ChildDetailView view = MediaUploadListener.this.presenter.view;
                    if (view != null) {
                        String message = activity.getString(R.string.msg_post_success);
                        Intrinsics.checkNotNullExpressionValue(message, "act.getString(R.string.msg_post_success)");
                        // If uploads a and then b go into the same list, the second success still
                        // shows a.
                        Object firstUrl = uploadedUrls.get(0);
                        Intrinsics.checkNotNullExpressionValue(firstUrl, "uploadedUrl[0]");
                        view.showStatus(true, message, (String) firstUrl);
                    }
                }
            }
        }, new Consumer() {
            @Override
            public void accept(Object o) {
                Throwable e = (Throwable) o;
                Intrinsics.checkNotNullParameter(e, "throwable");
                ChildDetailView view = MediaUploadListener.this.presenter.view;
                if (view != null) {
                    String message = e.getMessage() != null ? e.getMessage() : "";
                    // An error without a message is reported with an empty message.
                    Intrinsics.checkNotNull(message);
                    view.showStatus(false, message, "");
                }
            }
        });
    }
}
