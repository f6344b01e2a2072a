package d.a.a.a.k.boardlist;

import au.com.dortelio.entity.BaseEntity;

import x.a.p.d_2;

public final class IgnoreEntityConsumer<T> implements d_2 {

    /**
     * The consumer keeps no state, so one shared instance serves every caller.
     */
    public static final IgnoreEntityConsumer INSTANCE = new IgnoreEntityConsumer<>();

    @Override
    public final void a(Object o) {
        // the result is ignored
        BaseEntity baseEntity = (BaseEntity) o;
    }
}
