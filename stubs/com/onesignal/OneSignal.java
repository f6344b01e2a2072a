// Stand-in for com.onesignal.OneSignal (the OneSignal SDK is not served): no push service is reached.
// init() reads the app id from the manifest meta-data onesignal_app_id and gives the install one
// player id (a random UUID kept in the app's SharedPreferences), which idsAvailable hands on.
package com.onesignal;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import java.util.UUID;

public class OneSignal {

    public enum OSInFocusDisplayOption {
        Notification
    }

    public interface IdsAvailableHandler {
        void idsAvailable(String userId, String registrationId);
    }

    private static final String TAG = "OneSignal";

    private static String playerId;
    private static IdsAvailableHandler pendingIdsHandler;

    public static Builder startInit(Context context) {
        return new Builder(context);
    }

    /** Handed the player id at once after init; before init, once init has run. */
    public static synchronized void idsAvailable(IdsAvailableHandler handler) {
        if (playerId == null) {
            pendingIdsHandler = handler;
            return;
        }
        // The registration id is always null here, where OneSignal passes the push token once the
        // device is registered.
        handler.idsAvailable(playerId, null);
    }

    static synchronized void init(Context context) {
        String appId = null;
        try {
            Bundle metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            if (metaData != null) {
                appId = metaData.getString("onesignal_app_id");
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "No application info", e);
        }
        if (appId == null || appId.isEmpty()) {
            Log.e(TAG, "onesignal_app_id is missing from the manifest meta-data: OneSignal is not initialized");
            return;
        }
        SharedPreferences preferences = context.getSharedPreferences("OneSignal", Context.MODE_PRIVATE);
        String id = preferences.getString("player_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            preferences.edit().putString("player_id", id).apply();
        }
        playerId = id;
        if (pendingIdsHandler != null) {
            IdsAvailableHandler handler = pendingIdsHandler;
            pendingIdsHandler = null;
            handler.idsAvailable(playerId, null);
        }
    }

    public static class Builder {
        private final Context context;
        OSInFocusDisplayOption displayOption;
        boolean unsubscribeWhenNotificationsAreDisabled;

        Builder(Context context) {
            this.context = context;
        }

        public Builder inFocusDisplaying(OSInFocusDisplayOption displayOption) {
            this.displayOption = displayOption;
            return this;
        }

        public Builder unsubscribeWhenNotificationsAreDisabled(boolean set) {
            this.unsubscribeWhenNotificationsAreDisabled = set;
            return this;
        }

        /**
         * The display option and the unsubscribe flag are kept, but init never reads them here.
         */
        public void init() {
            OneSignal.init(context.getApplicationContext());
        }
    }
}
