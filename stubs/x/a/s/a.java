package x.a.s;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

/**
 * Stand-in for the minified name of io.reactivex.schedulers.Schedulers: a and a_4 are the io
 * scheduler, b the computation scheduler.
 */
public final class a {

    public static final Scheduler a = Schedulers.io();

    public static final Scheduler a_4 = Schedulers.io();

    public static final Scheduler b = Schedulers.computation();
}
