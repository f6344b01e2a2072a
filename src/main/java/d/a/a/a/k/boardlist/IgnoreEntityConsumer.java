/*
 * Shared instance for requests whose BaseEntity result needs no handling; the cast still throws if
 * anything else arrives.
 */
package d.a.a.a.k.boardlist;

import au.com.dortelio.entity.BaseEntity;

import io.reactivex.functions.Consumer;

public final class IgnoreEntityConsumer<T> implements Consumer {

    public static final IgnoreEntityConsumer INSTANCE = new IgnoreEntityConsumer<>();

    @Override
    public final void accept(Object o) {
        // the result is ignored
        BaseEntity baseEntity = (BaseEntity) o;
    }
}
