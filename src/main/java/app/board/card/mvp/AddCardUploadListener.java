/*
 * Receives upload results for the add-card screen and drives its progress dialog. Code 200 moves
 * the dialog's progress. Code 201 either submits the card with the uploaded media url or reports
 * failure. A missing bundle counts as failure, and any other code is ignored. It reads the
 * activity fields progressDialog2 and dialogDismissed directly, so both must be ready before
 * results arrive.
 */
package app.board.card.mvp;

import android.os.Bundle;

import au.com.dortelio.eu.R;
import au.com.dortelio.ui.board.addcard.AddBoardCardActivity;

import app.service.UploadResultReceiver;

import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;

public final class AddCardUploadListener implements UploadResultReceiver.UploadCallback {

    public final AddBoardCardActivity activity;

    public AddCardUploadListener(AddBoardCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(int resultCode, Bundle resultData) {

        // Without a bundle nothing can be read, so the failure message is shown and the dialog
        // closed.
        if (resultData == null) {
            activity.showMessageRes(R.string.injury_report_media_fails);
            AddBoardCardActivity uploadActivity = activity;
            Objects.requireNonNull(uploadActivity);
            try {
                uploadActivity.progressDialog2.dismiss();
            } catch (Exception e) {
                // failures while dismissing are ignored
            }
            return;
        }
        // 200: progress update, 201: upload finished
        if (resultCode != 200) {
            if (resultCode == 201) {
                boolean isSuccessful = resultData.getBoolean("intent_upload_service_success");
                if (isSuccessful) {
                    // Once the user has dismissed the dialog, a finished upload no longer submits
                    // the card.
                    if (activity.dialogDismissed) {
                        return;
                    }
                    String mediaUrl = resultData.getString("intent_upload_service_media_url");
                    // A successful result must carry a media url; a null url throws here before
                    // submitCard runs.
                    Intrinsics.checkNotNull(mediaUrl);
                    activity.submitCard(mediaUrl);
                } else {
                    activity.showMessageRes(R.string.injury_report_media_fails);
                    AddBoardCardActivity uploadActivity = activity;
                    Objects.requireNonNull(uploadActivity);
                    try {
                        uploadActivity.progressDialog2.dismiss();
                    } catch (Exception e) {
                        // failures while dismissing are ignored
                    }
                }
            }
            return;
        }
        int progress = resultData.getInt("intent_upload_service_progress");
        activity.progressDialog2.setProgress(progress);
    }
}
