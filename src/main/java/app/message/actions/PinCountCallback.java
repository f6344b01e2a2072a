/*
 * Passes the numeric result of a like request to setCommentCount.
 */
package app.message.actions;

import au.com.dortelio.entity.BaseEntity;

import app.network.BaseCallback;

import retrofit2.Call;
import retrofit2.Response;

public final class PinCountCallback extends BaseCallback<BaseEntity> {

    public final MessageActionListener listener;

    public PinCountCallback(MessageActionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onResponse(Call<BaseEntity> call, Response<BaseEntity> response) {
        if (response.body() != null) {
            String result = response.body().getResult();
            if (result != null) {
                // A result of 12 gives setCommentCount(12). A non-numeric result throws
                // NumberFormatException, and a missing body or result calls nothing.
                this.listener.setCommentCount(Integer.parseInt(result));
            }
        }
    }
}
