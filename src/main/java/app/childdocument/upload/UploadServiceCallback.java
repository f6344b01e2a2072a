/*
 * Reacts to progress and completion results from the upload service for
 * UploadChildDocumentActivity. Code 200 moves the loading dialog's progress. Code 201 either
 * reports failure or, on success, gathers the child id and name from the activity's intent and the
 * title, time and note from its input fields. It adds the session's user, token, centre id and
 * centre name, and posts all of it as a new child document. The server's answer goes to
 * UploadSuccessConsumer or UploadErrorConsumer, which report through the activity's
 * UploadPresenter.
 */
package app.childdocument.upload;

import android.os.Bundle;

import app.core.ViewIds;
import app.network.DataService;
import app.session.SessionPrefsKt;
import app.service.UploadResultReceiver;
import au.com.dortelio.eu.R;
import au.com.dortelio.ui.childdocument.add.UploadChildDocumentActivity;
import au.com.dortelio.ui.view.CustomEditText;

import com.google.gson.JsonObject;

import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class UploadServiceCallback implements UploadResultReceiver.UploadCallback {
    public final UploadChildDocumentActivity activity;

    public UploadServiceCallback(@NotNull final UploadChildDocumentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(final int resultCode, @Nullable final Bundle resultData) {
       // Without a result bundle nothing can be read, so failure is shown and the dialog is
       // closed; any exception from dismiss is ignored.
       if(resultData == null)
        {
            this.activity.showMessageRes(R.string.injury_report_media_fails);
            try {
                this.activity.loadingDialog.dismiss();
            } catch (Exception e) {
            }
            return;}
        // Result codes other than 200 and 201 are ignored.
        switch (resultCode) {
            // upload progress
            case 200:
                // The int stored under this key goes straight to the dialog as its progress.
                this.activity.loadingDialog.setProgress(resultData.getInt("intent_upload_service_progress"));

                break;
            // upload finished
            case 201:

                if (resultData.getBoolean("intent_upload_service_success")) {

                    // post data to server
                    String mediaUrl = resultData.getString("intent_upload_service_media_url");

                    final UploadChildDocumentActivity child = this.activity;

                    // A missing URL is sent as an empty string rather than null.
                    if (mediaUrl == null) {
                        mediaUrl = "";
                    }

                    final String childId = child.getIntent()
                            .getStringExtra("intent_injury_child");

                    // The title, time and note are read as text from the activity's cached input
                    // fields.
                    final String title = m.c.a.a.a.o((CustomEditText) child.findCachedView(ViewIds.upload_child_document_tv_title),
                            "upload_child_document_tv_title");
                    final String time = m.c.a.a.a.o((CustomEditText) child.findCachedView(ViewIds.upload_child_document_tv_time),
                            "upload_child_document_tv_time");
                    final String note = m.c.a.a.a.o((CustomEditText) child.findCachedView(ViewIds.upload_child_document_tv_note),
                            "upload_child_document_tv_note");

                    final String childName = "";
                    // A missing child id or child name extra becomes an empty string, so every
                    // slot in params holds a string.
                    final String childParam = childId == null ? "" :
                            childId;

                    Intrinsics.checkNotNullExpressionValue(childParam, "intent.getStringExtra(Co…NTENT_INJURY_CHILD) ?: \"\"");


                    final String childNameExtra = child.getIntent().getStringExtra("intent_injury_child_name");
                    final String childNameParam = childNameExtra == null ? childName : childNameExtra;
                    Intrinsics.checkNotNullExpressionValue(childNameParam, "intent.getStringExtra(Co…_INJURY_CHILD_NAME) ?: \"\"");

                    final UploadPresenter presenter = child.getViewModel();

                    // This order fixes the indexes read below: 0 child id, 1 child name, 2 title,
                    // 3 media URL, 4 time, 5 note.
                    final String[] arrayOfString = {childParam, childNameParam, title, mediaUrl, time, note};
                    final String[] params = arrayOfString;
                    Intrinsics.checkNotNullParameter(params, "params");


                    JsonObject parameters = new JsonObject();
                    parameters.addProperty("UserId", SessionPrefsKt.getUserId());
                    parameters.addProperty("Token", SessionPrefsKt.getUserToken());
                    parameters.addProperty("CentreId", SessionPrefsKt.getCentreId());
                    parameters.addProperty("Centre", SessionPrefsKt.getCentreName());
                    parameters.addProperty("Child",params[1]);
                    parameters.addProperty("ChildId", params[0]);
                    parameters.addProperty("Title", params[2]);
                    parameters.addProperty("MediaUrl", params[3]);
                    // The time field's text is sent under the ExpiryDate key.
                    parameters.addProperty("ExpiryDate", params[4]);
                    // The note in params[5], the keys "Comments" and "document", and the parameter
                    // object are all passed in to build the request body.
                    final JsonObject documentParams = m.c.a.a.a.l0(parameters, "Comments" , params[5], "document", parameters);

                    // The request runs on the IO scheduler, and its result is delivered on the
                    // Android main thread, where the consumers update the view.
                    new DataService()
                            .rxDataApi
                            .addChildDocument(documentParams)
                            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                            .subscribe(new UploadSuccessConsumer<>(presenter), new UploadErrorConsumer<>(presenter));


                } else {
                    // A failed upload shows the same message as a missing bundle and closes the
                    // dialog the same way.
                    this.activity.showMessageRes(R.string.injury_report_media_fails);

                    try {
                        this.activity.loadingDialog.dismiss();
                    } catch (Exception e) {
                    }
                }


                break;

        }
    }
}
