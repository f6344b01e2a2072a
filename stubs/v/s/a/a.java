package v.s.a;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * Stand-in for the minified name of androidx.localbroadcastmanager.content.LocalBroadcastManager:
 * a(context) is getInstance, and b, c and d register, broadcast and unregister through it.
 */
public class a {
    private final LocalBroadcastManager manager;

    private a(LocalBroadcastManager manager) {
        this.manager = manager;
    }

    /**
     * Each call builds a new wrapper, unlike getInstance's single instance, though all wrap the
     * same manager.
     */
    public static a a(Context context) {
        return new a(LocalBroadcastManager.getInstance(context));
    }

    public void b(BroadcastReceiver receiver, IntentFilter filter) {
        manager.registerReceiver(receiver, filter);
    }

    public boolean c(Intent intent) {
        return manager.sendBroadcast(intent);
    }

    public void d(BroadcastReceiver receiver) {
        manager.unregisterReceiver(receiver);
    }
}
