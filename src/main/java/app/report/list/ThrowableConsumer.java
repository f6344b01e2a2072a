/*
 * RxJava error consumer that discards every throwable. It holds no state, so the single INSTANCE
 * can be shared.
 */
package app.report.list;

import io.reactivex.functions.Consumer;

public final class ThrowableConsumer<T> implements Consumer<Throwable> {
  public static final ThrowableConsumer INSTANCE = new ThrowableConsumer();
  
  @Override
  public void accept(Throwable throwable) {
    
  }
}
