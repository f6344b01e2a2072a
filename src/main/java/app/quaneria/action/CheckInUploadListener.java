/*
 * Continues a check-in after a media upload. The media URL from the result bundle is sent as a
 * signature, and OnDutyCallback handles the reply and hides progress.
 */
package app.quaneria.action;

import android.os.Bundle;

import app.session.UserRequests;
import app.service.UploadResultReceiver;

import au.com.dortelio.eu.R;
import au.com.dortelio.ui.centercheckin.QuaneRiaActivity;

public final class CheckInUploadListener implements UploadResultReceiver.UploadCallback {
    public final QuaneRiaActivity activity;

    public CheckInUploadListener(QuaneRiaActivity quaneRiaActivity) {
        this.activity = quaneRiaActivity;
    }

    @Override
    public void onResult(int resultCode, Bundle bundle) {
        // resultCode is not read; only the bundle decides success. A null bundle counts as a
        // failed upload, so the error message shows and progress is hidden here, because no
        // request follows.
        if (bundle == null) {
            this.activity.showMessageRes(R.string.injury_report_media_fails);
            this.activity.hideProgress();
            return;
        }
        String string = bundle.getString("intent_upload_service_media_url");
        QuaneRiaPresenter presenter = this.activity.getViewModel();
        UserRequests.sendSignature(null, null, string, new OnDutyCallback(presenter));
    }
}
