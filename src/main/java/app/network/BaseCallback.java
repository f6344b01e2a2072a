package app.network;

import retrofit2.Call;
import retrofit2.Callback;

/**
 * Subclasses handle only responses. Override onFailure to react to errors.
 */
public abstract class BaseCallback<T> implements Callback<T> {
    @Override
    public void onFailure(Call<T> call, Throwable t) {
        // Failures are ignored by default.
    }
}
