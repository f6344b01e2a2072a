/*
 * Only onResponse is overridden, and it does nothing; all other callback behaviour comes from
 * BaseCallback.
 */
package app.session;

import app.network.BaseCallback;

import au.com.dortelio.entity.BaseEntity;

import retrofit2.Call;
import retrofit2.Response;

/**
 * For requests whose answer nobody waits for (a logged document view): the result is dropped.
 */
public final class DefaultBaseEntityCallback extends BaseCallback<BaseEntity> {

    @Override
    public void onResponse(Call<BaseEntity> call, Response<BaseEntity> response) {
    }
}
