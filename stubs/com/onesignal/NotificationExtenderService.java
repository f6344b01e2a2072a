// Stand-in for com.onesignal.NotificationExtenderService (the OneSignal SDK is not served): an
// IntentService; each intent is one received push, given as the string extras "title", "body" and
// "additionalData" (a JSON object), and handed to onNotificationProcessing.
package com.onesignal;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class NotificationExtenderService extends IntentService {

    public NotificationExtenderService() {
        super("NotificationExtenderService");
    }

    /** Returns true when it has shown the notification itself. */
    protected abstract boolean onNotificationProcessing(OSNotificationReceivedResult receivedResult);

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        OSNotificationPayload payload = new OSNotificationPayload();
        payload.title = intent.getStringExtra("title");
        payload.body = intent.getStringExtra("body");
        String additionalData = intent.getStringExtra("additionalData");
        if (additionalData != null) {
            try {
                payload.additionalData = new JSONObject(additionalData);
            } catch (JSONException e) {
                Log.e("OneSignal", "additionalData is not a JSON object", e);
            }
        }
        OSNotificationReceivedResult result = new OSNotificationReceivedResult();
        result.payload = payload;
        // The result is ignored, so nothing is shown when it returns false, while OneSignal then
        // displays the notification itself.
        onNotificationProcessing(result);
    }
}
