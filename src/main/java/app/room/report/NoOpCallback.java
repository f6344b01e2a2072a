package app.room.report;

import app.network.BaseCallback;
import au.com.dortelio.entity.BaseEntity;

import retrofit2.Call;
import retrofit2.Response;

import kotlin.jvm.internal.Intrinsics;

/**
 * Successful responses are ignored. Failures use the inherited BaseCallback handling.
 */
public final class NoOpCallback extends BaseCallback<BaseEntity> {
    @Override
    public void onResponse(Call<BaseEntity> call, Response<BaseEntity> response) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(response, "response");
    }
}
