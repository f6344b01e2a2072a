// Stand-in for com.onesignal.OSNotificationPayload (the OneSignal SDK is not served).
package com.onesignal;

import org.json.JSONObject;

public class OSNotificationPayload {
    public String title;
    public String body;
    public JSONObject additionalData;
}
