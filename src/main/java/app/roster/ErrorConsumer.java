package app.roster;

import x.a.p.d_2;

public final class ErrorConsumer<T> implements d_2 {
    /**
     * It holds no state, so one shared instance serves every subscription.
     */
    public static final ErrorConsumer INSTANCE = new ErrorConsumer<>();

    // errors are ignored
    @Override
    public void a(Object o) {
        // An item that is not a Throwable still throws ClassCastException here.
        Throwable th = (Throwable) o;
    }
}
