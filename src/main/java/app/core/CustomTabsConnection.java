/*
 * Keeps the application's Custom Tabs client and session in step with the browser service
 * connection. When the service connects, the client is stored on the application, warmed up, and
 * used to open a session that is stored as well. When it disconnects, only the client reference is
 * cleared.
 */
package app.core;

import android.content.ComponentName;

import au.com.dortelio.MyApplication;

import androidx.browser.customtabs.CustomTabsClient;
import androidx.browser.customtabs.CustomTabsServiceConnection;

import kotlin.jvm.internal.Intrinsics;

public final class CustomTabsConnection extends CustomTabsServiceConnection {
    public final MyApplication application;

    public CustomTabsConnection(MyApplication myApplication) {
        this.application = myApplication;
    }

    @Override
    public void onCustomTabsServiceConnected(ComponentName componentName, CustomTabsClient client) {
        Intrinsics.checkNotNullParameter(componentName, "componentName");
        Intrinsics.checkNotNullParameter(client, "customTabsClient");
        MyApplication myApplication = this.application;
        // The client must be stored before the read-back below, because the session is created
        // from the application field rather than from the parameter.
        myApplication.appHelper = client;
        Intrinsics.checkNotNull(client);
        // Flags 0 asks the browser to start its process ahead of the first tab launch.
        client.warmup(0L);
        MyApplication myApplication2 = this.application;
        CustomTabsClient connectedClient = myApplication2.appHelper;
        Intrinsics.checkNotNull(connectedClient);
        // A null callback gives a session that reports no navigation events back to the app.
        myApplication2.navigator = connectedClient.newSession(null);
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {
        Intrinsics.checkNotNullParameter(componentName, "name");
        // navigator is left untouched here, so it still holds the session from the last
        // connection.
        this.application.appHelper = null;
    }
}
