package d.a.a.a.k.boardlist;

import x.a.p.d_2;

public final class IgnoreErrorConsumer<T> implements d_2 {

    /**
     * Stateless, so every caller can share the single instance.
     */
    public static final IgnoreErrorConsumer INSTANCE = new IgnoreErrorConsumer<>();

    @Override
    public final void a(Object o) {
        // the error is ignored
        Throwable th = (Throwable) o;
    }
}
