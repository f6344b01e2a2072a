package x.a.m.b;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * Stand-in for the minified name of io.reactivex.android.schedulers.AndroidSchedulers: a() is
 * mainThread().
 */
public final class a {

    public static Scheduler a() {
        return AndroidSchedulers.mainThread();
    }
}
