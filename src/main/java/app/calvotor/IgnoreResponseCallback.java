/*
 * Callback for the delete request whose response is dropped; onFailure is not overridden here, so
 * BaseCallback's handling applies.
 */
package app.calvotor;

import au.com.dortelio.entity.BaseEntity;

import app.network.BaseCallback;

import retrofit2.Call;
import retrofit2.Response;

public final class IgnoreResponseCallback extends BaseCallback<BaseEntity> {

    // ignore

    @Override
    public void onResponse(Call<BaseEntity> call, Response<BaseEntity> response) {
    }

}
