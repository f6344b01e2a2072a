/*
 * Receives the upload service's result for one form image. It then continues the submit through
 * the activity, carrying the media list and JSON array captured at construction.
 */
package d.a.a.a.v0.formdetails;

import android.graphics.Bitmap;
import android.os.Bundle;

import au.com.dortelio.ui.forms.details.FormDetailsActivity;

import com.google.gson.JsonArray;

import app.service.UploadResultReceiver;

import java.util.List;

public final class FormUploadResultCallback implements UploadResultReceiver.UploadCallback {
    public final FormDetailsActivity activity;

    public final Bitmap bitmap;

    public final JsonArray mediaJsonArray;

    public final List mediaList;

    public FormUploadResultCallback(FormDetailsActivity formDetailsActivity, Bitmap bitmap, List list, JsonArray jsonArray) {
        this.activity = formDetailsActivity;
        this.bitmap = bitmap;
        this.mediaList = list;
        this.mediaJsonArray = jsonArray;
    }

    @Override
    public void onResult(int i, Bundle bundle) {
        // The bitmap is recycled first, so it can no longer be drawn after this point; the result
        // code i is not read.
        this.bitmap.recycle();
        this.activity.uploadMediaThenSubmit(bundle != null ? bundle.getString("intent_upload_service_media_url") : null, this.mediaList, this.mediaJsonArray);
    }
}
