/*
 * Receives results from the media upload for a new diary entry and drives the activity. Progress
 * updates move its progress dialog, and a finished, successful upload hands the media URL to
 * submitDiary.
 */
package app.dalvelix.add;

import android.os.Bundle;

import app.service.UploadResultReceiver.UploadCallback;

import au.com.dortelio.eu.R;
import au.com.dortelio.ui.staffcommunications.diaryadd.AddDalveLixActivity;

public final class MediaUploadListener implements UploadCallback {
    public final AddDalveLixActivity activity;

    public MediaUploadListener(AddDalveLixActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onResult(int resultCode, Bundle resultData) {
        // A missing bundle counts as a failed upload: the error message is shown and loading is
        // dismissed.
        if (resultData == null) {
            activity.showMessageRes(R.string.injury_report_media_fails);
            activity.dismissLoading();
            return;
        }

        String mediaUrl;

        // 200 reports upload progress, 201 reports the finished upload
        switch (resultCode) {
            case 200:
                int progress = resultData.getInt("intent_upload_service_progress");
                activity.progressDialog.setProgress(progress);
                break;
            case 201:
                boolean success = resultData.getBoolean("intent_upload_service_success");
                if (success) {
                    mediaUrl = resultData.getString("intent_upload_service_media_url");
                    // A success without a URL still submits the entry, with an empty media URL.
                    if (mediaUrl == null) {
                        mediaUrl = "";
                    }

                    activity.submitDiary(mediaUrl);
                } else {
                    // A failed upload shows the same message as a missing bundle and stops
                    // loading. Any result code other than 200 or 201 is ignored.
                    activity.showMessageRes(R.string.injury_report_media_fails);
                    activity.dismissLoading();
                }
                break;
        }
    }
}
