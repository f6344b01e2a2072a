package m.i.b;

import android.app.Application;

import com.jakewharton.threetenabp.AndroidThreeTen;

/**
 * Stand-in for the minified name of com.jakewharton.threetenabp.AndroidThreeTen: a(application)
 * is init(application).
 */
public final class a {

    public static void a(Application application) {
        AndroidThreeTen.init(application);
    }
}
