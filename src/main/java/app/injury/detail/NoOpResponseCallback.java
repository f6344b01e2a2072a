/*
 * Callback that drops every response; failures go to the onFailure inherited from BaseCallback,
 * which is not overridden here.
 */
package app.injury.detail;

import au.com.dortelio.entity.BaseEntity;

import app.network.BaseCallback;

import retrofit2.Response;
import retrofit2.Call;

public final class NoOpResponseCallback extends BaseCallback<BaseEntity> {
    // The response is ignored.
    @Override
    public void onResponse(Call<BaseEntity> call, Response<BaseEntity> response) {
    }
}
