/*
 * Handles result codes from the media upload service. Code 200 moves the activity's progress
 * dialog. Code 201 with success posts a record that ties the uploaded media URL to the child named
 * in the activity's intent, the chosen vaccination time, and the session's user and centre. A
 * missing bundle or a failed upload shows the media failure message and hides progress. The
 * outcome of the record post goes to the view through BelvelixUploadCallback and the activity's
 * presenter, not back through this listener.
 */
package belvelix.upload;

import android.os.Bundle;
import android.widget.Spinner;

import au.com.dortelio.eu.R;
import au.com.dortelio.ui.immunisationrecord.BelvelixRecordActivity;

import com.google.gson.JsonObject;

import app.core.ViewIds;
import app.service.UploadResultReceiver.UploadCallback;
import app.session.SessionPrefsKt;
import outline.JsonBuilder;

/**
 * Handles upload service events for the belvelix screen. When the media upload succeeds, it
 * posts the belvelix record.
 */
public final class BelvelixUploadListener implements UploadCallback {
    /**
     * The listener reads the activity's progress dialog, intent extras, cached spinner and
     * presenter. It also uses the activity to show messages.
     */
    public final BelvelixRecordActivity activity;

    public BelvelixUploadListener(BelvelixRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(int resultCode, Bundle resultData) {
        // A missing result bundle is handled like a failed upload: a message is shown,
        // hideProgress is called, and nothing else happens.
        if (resultData == null) {
            activity.showMessageRes(R.string.injury_report_media_fails);
            activity.hideProgress();
            return;
        }

        // 200 reports upload progress, 201 reports the finished upload
        switch (resultCode) {
            case 200:
                // The value goes to the dialog unchanged, with no scaling or bounds check here.
                int progress = resultData.getInt("intent_upload_service_progress");
                activity.progressDialog.setProgress(progress);
                break;
            case 201:
                boolean isSuccess = resultData.getBoolean("intent_upload_service_success");
                if (isSuccess) {
                    // When the activity's isDismissed flag is set, the record is not posted even
                    // though the media upload succeeded; only progress is hidden.
                    if (activity.isDismissed) {
                        activity.hideProgress();
                        break;
                    }
                    String url = resultData.getString("intent_upload_service_media_url");
                    // Gson's addProperty would store a null String as JSON null, so each missing
                    // value becomes an empty string and the record always carries a string field.
                    if (url == null) {
                        url = "";
                    }
                    String id = activity.getIntent().getStringExtra("intent_injury_child");
                    if (id == null) {
                        id = "";
                    }
                    String name = activity.getIntent().getStringExtra("intent_injury_child_name");
                    if (name == null) {
                        name = "";
                    }
                    // VaccinationType is the selected entry of the time spinner, read through
                    // JsonBuilder.selectedText.
                    Spinner spn = (Spinner) activity.findCachedView(ViewIds.belvelix_spn_time);
                    String imType = JsonBuilder.selectedText(spn, "belvelix_spn_time");
                    // The callback keeps this presenter and reads its view only when the response
                    // arrives, so a view detached by then gets no result.
                    BelvelixUploadPresenter uploadPresenter = activity.getViewModel();
                    JsonObject belvelix = new JsonObject();
                    // Token, user and centre fields come from the session at the moment the upload
                    // finishes, not when it started.
                    belvelix.addProperty("Token", SessionPrefsKt.getUserToken());
                    belvelix.addProperty("UserId", SessionPrefsKt.getUserId());
                    belvelix.addProperty("Id", id);
                    belvelix.addProperty("Name", name);
                    belvelix.addProperty("VaccinationType", imType);
                    belvelix.addProperty("MediaUrl", url);
                    belvelix.addProperty("CentreId", SessionPrefsKt.getCentreId());
                    belvelix.addProperty("Centre", SessionPrefsKt.getCentreName());
                    JsonObject body = new JsonObject();
                    // The record goes under the "belvelix" key of the request body. The
                    // outcome reaches the view through the upload presenter.
                    JsonBuilder.addJson(body, "belvelix", belvelix).dataApi
                            .addBelvelix(body)
                            .enqueue(new BelvelixUploadCallback(uploadPresenter));
                    break;
                }
                // Only a failed upload reaches this line, because both successful paths above end
                // in a break.
                activity.showMessageRes(R.string.injury_report_media_fails);
                activity.hideProgress();
                break;
        }
    }
}
