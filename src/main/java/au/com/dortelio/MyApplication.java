/*
 * Sets up process-wide services at app start. attachBaseContext runs first: it fills Prefs' static
 * context, preferences name, SharedPreferences and editor, then installs a LanguageHelper-wrapped
 * context as the base. onCreate then sets up analytics, the Firebase app and its storage bucket,
 * the push-notification SDK, a.a, a StrictMode VM policy, the ads SDK and a custom-tabs service
 * binding. getStorage hands out the storage made in onCreate.
 */
package au.com.dortelio;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.RemoteException;
import android.os.StrictMode;
import android.util.Log;

import androidx.browser.customtabs.CustomTabsClient;
import androidx.multidex.MultiDexApplication;

import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.storage.FirebaseStorage;
import com.google.android.gms.ads.MobileAds;
import com.onesignal.OneSignal;

import app.core.CustomTabsConnection;
import app.session.LanguageHelper;
import app.session.Prefs;

import java.io.UnsupportedEncodingException;

import kotlin.jvm.internal.Intrinsics;

import m.i.b.a;

import androidx.browser.customtabs.CustomTabsSession;

public class MyApplication extends MultiDexApplication {

    public FirebaseAnalytics analytics;
    public CustomTabsSession navigator;
    public CustomTabsClient appHelper;

    @Override
    public void attachBaseContext(Context base) {
        // This is set before super.attachBaseContext, so Prefs is usable before onCreate and
        // before any component starts; the preferences file is named after the package.
        Prefs.context = base;
        String packageName = base.getPackageName();
        Prefs.CUSTOM_SHARED_PREFERENCES = packageName;
        // An already-loaded SharedPreferences is kept; only the editor below is replaced on each
        // call.
        if (Prefs.preferences == null) {
            Prefs.preferences = base.getSharedPreferences(packageName, 0);
        }
        SharedPreferences sharedPreferences = Prefs.preferences;
        Prefs.editor = sharedPreferences.edit();
        // The wrapped context, not base, becomes the application's base context, so later lookups
        // go through it.
        super.attachBaseContext(new LanguageHelper().wrapContext(base));
    }

    public FirebaseStorage mStorage;

    /**
     * The storage's public address, under which uploaded files are read back; the system property
     * of this name points the app at another.
     */
    public static final String STORAGE_URL_PROPERTY = "app.storage.url";

    /**
     * The system property is read on every call, so a value set at run time is picked up; when it
     * is unset, the built-in default is returned.
     */
    public static String storageUrl() {
        return System.getProperty(STORAGE_URL_PROPERTY, "https://storage.googleapis.com/");
    }

    @Override
    public void onCreate() {
        super.onCreate();

        final FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        analytics = firebaseAnalytics;

        FirebaseApp instance = FirebaseApp.initializeApp(this);
        FirebaseStorage storage;
        storage = FirebaseStorage.getInstance(instance, "gs://sample-bucket.example");
        mStorage = storage;

        OneSignal.Builder builder = OneSignal.startInit(this);
        builder.inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification);
        builder.unsubscribeWhenNotificationsAreDisabled(true);
        builder.init();

        a.a(this);

        // The builder has no detections enabled, so the VM policy set here checks nothing.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());

        MobileAds.initialize(this);

        CustomTabsConnection customTabsConnection = new CustomTabsConnection(this);
        CustomTabsClient.bindCustomTabsService(this, getPackageName(), customTabsConnection);

    }

    public final FirebaseStorage getStorage() {
        FirebaseStorage firebaseStorage = this.mStorage;
        if ( firebaseStorage != null) {
            return firebaseStorage;
        } else {
            // The helper always throws while onCreate has not yet set mStorage; throw null only
            // gives Java a terminating statement on this path.
            Intrinsics.throwUninitializedPropertyAccessException("mStorage");
            throw null;
        }
    }
}
