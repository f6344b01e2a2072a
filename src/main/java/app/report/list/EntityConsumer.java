/*
 * RxJava consumer that ignores every BaseEntity it receives. It holds no state, so the single
 * INSTANCE can be shared.
 */
package app.report.list;

import au.com.dortelio.entity.BaseEntity;

import io.reactivex.functions.Consumer;

public final class EntityConsumer<T> implements Consumer<BaseEntity> {
  public static final EntityConsumer INSTANCE = new EntityConsumer();
  
  @Override
  public void accept(BaseEntity entity) {
   
  }
}
