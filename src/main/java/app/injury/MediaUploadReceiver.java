/*
 * Collects the results of the signature uploads and starts the main media upload once all of them
 * are done. Each receiver is tied to one request code slot and stores the returned URL in the
 * activity field for that slot. activity.injuryCount is shared by all receivers and counts
 * finished uploads against activity.signatureCount. The last one starts the upload service with an
 * InjuryUploadReceiver.
 */
package app.injury;

import android.os.Bundle;

import au.com.dortelio.eu.R;
import au.com.dortelio.ui.injuryreport.InjuryReportActivity;

import app.session.MediaFileHelper;
import app.service.UploadResultReceiver.UploadCallback;

public final class MediaUploadReceiver implements UploadCallback {

    public final InjuryReportActivity activity;

    /**
     * This is compared with the activity's staff, witness and RP request codes to choose which
     * field gets the URL.
     */
    public final int slot;

    public MediaUploadReceiver(InjuryReportActivity activity, int slot) {
        super();

        this.activity = activity;
        this.slot = slot;
    }

    @Override
    public void onResult(final int resultCode, final Bundle resultData) {
        // On a failed upload the shared count is reset to 0, so the main upload never starts from
        // this round.
        if (resultData == null) {
            activity.showMessageRes(R.string.injury_report_media_fails);
            activity.hideProgress();
            activity.injuryCount = 0;
        } else {
            // The count is increased before the slot is checked, so a slot that matches no code
            // still counts towards the total.
            activity.injuryCount++;

            if (slot == activity.staffSignRequestCode) {
                activity.reportDate = resultData
                        .getString("intent_upload_service_media_url");
            }else if(slot == activity.witnessSignRequestCode){
                activity.reportTitle = resultData.getString("intent_upload_service_media_url");
            } else if(slot == activity.rpSignRequestCode){
                activity.injuryId = resultData
                        .getString("intent_upload_service_media_url");
            }

            // With signatureCount 3, the third result brings the count to 3, so it is reset to 0
            // and the media upload starts for the first tagged user's child id.
            if (activity.injuryCount == activity.signatureCount) {
                activity.injuryCount = 0;
                InjuryUploadReceiver receiver = new InjuryUploadReceiver(
                        activity);
                new MediaFileHelper().
                        startUploadService(activity, activity.media, receiver
                                ,activity.taggedUsers.get(0).getChildId()
                                , null,false
                        );
            }
        }
    }
}
