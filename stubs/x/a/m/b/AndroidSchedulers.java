package x.a.m.b;

import io.reactivex.Scheduler;

/**
 * Stand-in for io.reactivex.android.schedulers.AndroidSchedulers under its minified package.
 */
public final class AndroidSchedulers {

    public static Scheduler mainThread() {
        return io.reactivex.android.schedulers.AndroidSchedulers.mainThread();
    }
}
