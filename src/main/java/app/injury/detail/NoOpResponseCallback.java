package app.injury.detail;

import au.com.dortelio.entity.BaseEntity;

import app.network.BaseCallback;

import e0.a0_2;
import e0.d_2;

/**
 * Success responses are dropped, so only BaseCallback's failure handling takes effect.
 */
public final class NoOpResponseCallback extends BaseCallback<BaseEntity> {
    // The response is ignored.
    @Override
    public void b(d_2<BaseEntity> call, a0_2<BaseEntity> response) {
    }
}
