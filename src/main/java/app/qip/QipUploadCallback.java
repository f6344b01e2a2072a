/*
 * Reacts to upload progress and completion for one QIP element and, after a successful upload,
 * sends the new media URL to the server as a QIP update. Result code 200 carries a progress value
 * for the activity's loading dialog, and 201 carries success or failure; other codes are ignored.
 * On success, a dismissed media dialog only hides loading. Otherwise the update is built from the
 * session's token, user and centre plus the URL and element, and its reply goes to
 * QipUpdateCallback with the stored index.
 */
package app.qip;

import android.os.Bundle;

import au.com.dortelio.eu.R;
import au.com.dortelio.ui.qip.QIPActivity;

import app.network.DataService;
import app.session.SessionPrefsKt;
import app.service.UploadResultReceiver;

import com.google.gson.JsonObject;

public final class QipUploadCallback implements UploadResultReceiver.UploadCallback {

    public final int index;
    public final String element;
    public final QIPActivity activity;

    public QipUploadCallback(QIPActivity activity, int index, String element) {
        this.index = index;
        this.element = element;
        this.activity = activity;
    }

    @Override
    public void onResult(int resultCode, Bundle data) {
        // A null bundle only shows the failure message; loading is not hidden on this path.
        if (data == null) {
            activity.showMessageRes(R.string.injury_report_media_fails);
            return;
        }
        switch (resultCode) {
            case 200: {
                int progress = data.getInt("intent_upload_service_progress");
                activity.loadingDialog.setProgress(progress);
            }
            break;
            case 201: {
                if (data.getBoolean("intent_upload_service_success")) {
                    // Once the media dialog is dismissed, the uploaded URL is not sent to the
                    // server.
                    if (activity.mediaDialogDismissed) {
                        QIPActivity.hideLoading(activity);
                        return;
                    }
                    String url = data.getString("intent_upload_service_media_url");
                    QipPresenter presenter = activity.getViewModel();
                    // Request body shape: {"qip": {"Token", "UserId", "CentreId", "MediaUrl",
                    // "Element"}}.
                    JsonObject qip = new JsonObject();
                    qip.addProperty("Token", SessionPrefsKt.getUserToken());
                    qip.addProperty("UserId", SessionPrefsKt.getUserId());
                    qip.addProperty("CentreId", SessionPrefsKt.getCentreId());
                    qip.addProperty("MediaUrl", url);
                    qip.addProperty("Element", element);
                    JsonObject body = new JsonObject();
                    body.add("qip", qip);
                    // Loading is not hidden here; the result goes to the view through
                    // showUpdateResult with this index.
                    new DataService().dataApi.updateQip(body).enqueue(new QipUpdateCallback(presenter, index));
                } else {
                    activity.showMessageRes(R.string.injury_report_media_fails);
                    QIPActivity.hideLoading(activity);
                }
            }
            break;
        }
    }
}
