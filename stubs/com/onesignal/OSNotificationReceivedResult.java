// Stand-in for com.onesignal.OSNotificationReceivedResult (the OneSignal SDK is not served).
package com.onesignal;

public class OSNotificationReceivedResult {
    public OSNotificationPayload payload;
}
