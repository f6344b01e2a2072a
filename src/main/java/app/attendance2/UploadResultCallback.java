/*
 * Handles a media upload result for the attendance view. With a result bundle it shows the
 * uploaded media URL as a message; with no bundle it only hides the progress indicator.
 */
package app.attendance2;

import android.os.Bundle;

import app.service.UploadResultReceiver;

public final class UploadResultCallback
        implements UploadResultReceiver.UploadCallback {

    public final VisitorPresenter presenter;

    @Override
    public void onResult(int resultCode, Bundle bundle) {
        // resultCode is ignored; only whether a bundle is present decides the branch.
        if (bundle == null) {
            AttendanceView attendanceView = this.presenter.view;
            if (attendanceView != null) {
                attendanceView.hideProgress();
            }
        } else {
            // If the bundle lacks this key the URL is null, and it is passed on as is.
            String attachmentUrl = bundle.getString("intent_upload_service_media_url");
            AttendanceView attendanceView = this.presenter.view;
            if (attendanceView != null) {
                attendanceView.showMessage2(attachmentUrl);
            }
        }

    }

    public UploadResultCallback(VisitorPresenter presenter) {
        this.presenter = presenter;
    }
}
