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
import com.onesignal.OneSignal;

import app.core.BottleDetailsViewModel;
import app.session.LanguageHelper;
import app.session.Prefs;

import java.io.UnsupportedEncodingException;

import z.o.c.Intrinsics;

import m.h.b.c.e.p.f;
import m.h.b.c.h.a.an2;
import m.h.b.c.h.a.c0_2;
import m.h.b.c.h.a.cb;
import m.h.b.c.h.a.go2;
import m.h.b.c.h.a.ho2;
import m.h.b.c.h.a.io2;
import m.h.b.c.h.a.m0;
import m.h.b.c.h.a.sl2;
import m.h.b.c.h.a.wa;
import m.i.b.a;

import androidx.browser.customtabs.CustomTabsSession;
import v.t.o;

public class MyApplication extends MultiDexApplication {

    public FirebaseAnalytics analytics;
    public CustomTabsSession navigator;
    public CustomTabsClient appHelper;

    @Override
    public void attachBaseContext(Context base) {
        // Prefs is filled from the raw base context, before the LanguageHelper wrapper is
        // attached. Preferences are opened once per process, named after the package, in private
        // mode (0).
        Prefs.context = base;
        String packageName = base.getPackageName();
        Prefs.CUSTOM_SHARED_PREFERENCES = packageName;
        if (Prefs.preferences == null) {
            Prefs.preferences = base.getSharedPreferences(packageName, 0);
        }
        SharedPreferences sharedPreferences = Prefs.preferences;
        // A fresh editor is taken on every attach and shared through Prefs.
        Prefs.editor = sharedPreferences.edit();
        super.attachBaseContext(new LanguageHelper().wrapContext(base));
    }

    public FirebaseStorage mStorage;

    @Override
    public void onCreate() {
        super.onCreate();

        final FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        analytics = firebaseAnalytics;

        FirebaseApp instance = FirebaseApp.b();
        o.h(true, "You must call FirebaseApp.initialize() first.");
        o.h(true, "Null is not a valid value for the FirebaseApp.");
        o.h(true, "Null is not a valid value for the Firebase Storage URL.");
        if (!"gs://sample-bucket.example".toLowerCase().startsWith("gs://")) {
            throw new IllegalArgumentException("Please use a gs:// URL for your Firebase Storage bucket.");
        }
        FirebaseStorage storage;
        try {
            storage = FirebaseStorage.b(instance, m.h.d.y.g0.e.b("gs://sample-bucket.example"));
        } catch (UnsupportedEncodingException e) {
            Log.e("FirebaseStorage", "Unable to parse url:gs://sample-bucket.example", e);
            throw new IllegalArgumentException("The storage Uri could not be parsed.");
        }
        // getStorage depends on this assignment having run.
        mStorage = storage;

        String oneSignalValue = OneSignal.a_4;
        OneSignal.Builder builder = new OneSignal.Builder(this, null);
        builder.e = OneSignal.OSInFocusDisplayOption.Notification;
        builder.d = true;
        // The builder is installed only when OneSignal.B is already non-null; otherwise throw null
        // ends onCreate with a NullPointerException.
        if (OneSignal.B == null) {
            throw null;
        }
        OneSignal.B = builder;
        Context context = builder.a;
        // The context is read once and then cleared, so the builder no longer holds it.
        builder.a = null;
        try {
            // Flag 128 is PackageManager.GET_META_DATA. Without it, metaData would be null.
            Bundle bundle = context.getPackageManager().getApplicationInfo(context.getPackageName(), 128).metaData;
            String string = bundle.getString("onesignal_google_project_number");
            // The first four characters are dropped only from values longer than four; "abcd1234"
            // becomes "1234". Shorter values pass unchanged and null stays null.
            String substring = string != null && string.length() > 4 ? string.substring(4) : string;
            String appId = bundle.getString("onesignal_app_id");
            OneSignal.Builder initBuilder = OneSignal.B;
            OneSignal.s(context, substring, appId, initBuilder.b, initBuilder.c);
        } catch (Throwable th) {
            th.printStackTrace();
        }

        a.a(this);

        // This empty VmPolicy replaces any earlier VM policy.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());

        ho2 adsManager = ho2.c();

        // Under this lock, with d set before any work, initialization runs at most once per
        // manager.
        synchronized (adsManager.b) {
            if (!adsManager.d && !adsManager.e) {
                adsManager.d = true;

                try {
                    // keeps the RemoteException handler below valid
                    if (false) {
                        throw (RemoteException) null;
                    }
                    if (wa.b == null) {
                        wa.b = new wa();
                    }
                    wa.b.a(this, null);
                    adsManager.b(this);
                    adsManager.c.f5(new cb());
                    adsManager.c.T();
                    an2 adsService = adsManager.c;
                    go2 initCallback = new go2(adsManager, this);
                    adsService.Z3(null, new m.h.b.c.f.b<>(initCallback));

                    adsManager.g.getClass();
                    adsManager.g.getClass();

                    m0.a(this);
                    c0_2<Boolean> initFlag = m0.a3;
                    Boolean bool = (Boolean) sl2.j.f.a(initFlag);
                    if (!bool && !adsManager.a().endsWith("0")) {
                        f.d3("Google Mobile Ads SDK initialization functionality unavailable for this session. Ad requests can be made at any time.");
                        adsManager.h = new io2(adsManager);
                    }
                } catch (RemoteException ex) {
                    // Remote failures are logged and startup continues. d stays true, so no retry
                    // follows.
                    f.R2("MobileAdsSettingManager initialization failed", ex);
                }
            }
        }

        BottleDetailsViewModel bottleDetailsViewModel = new BottleDetailsViewModel(this);
        CustomTabsClient.bindCustomTabsService(this, getPackageName(), bottleDetailsViewModel);

    }

    public final FirebaseStorage getStorage() {
        FirebaseStorage firebaseStorage = this.mStorage;
        // mStorage is set only in onCreate. Callers never receive null, because reaching throw
        // null raises an exception.
        if ( firebaseStorage != null) {
            return firebaseStorage;
        } else {
            Intrinsics.l("mStorage");
            throw null;
        }
    }
}
