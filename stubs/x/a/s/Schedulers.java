package x.a.s;

import io.reactivex.Scheduler;

/**
 * Stand-in for io.reactivex.schedulers.Schedulers under its minified package: a_4 is the io
 * scheduler.
 */
public final class Schedulers {

    public static final Scheduler a_4 = io.reactivex.schedulers.Schedulers.io();
}
