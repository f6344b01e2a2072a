/*
 * Handles the PIN login response for verifyPinWithSignature. A body whose result is "logged_in"
 * counts as success. In the responsible-person mode the response goes on to a signature upload;
 * otherwise success is reported at once.
 */
package app.attendance.dialog;

import android.graphics.Bitmap;

import au.com.dortelio.entity.UserEntity;
import au.com.dortelio.eu.R;
import au.com.dortelio.mvvm.base.BaseActivity;

import app.session.UserRequests;
import app.network.BaseCallback;

import retrofit2.Call;
import retrofit2.Response;

public final class PinLoginCallback extends BaseCallback<UserEntity> {
    public final AttendanceService service;

    public final BaseActivity activity;

    public final AttendanceCallback callback;

    public final int mode;

    /**
     * Signature image; null unless the login comes from the responsible-person dialog.
     */
    public final Bitmap bitmap;

    public PinLoginCallback(
        AttendanceService attendanceViewModel,
        BaseActivity act,
        AttendanceCallback callback,
        int mode,
        Bitmap bitmap
    ) {
        this.service = attendanceViewModel;
        this.activity = act;
        this.callback = callback;
        this.mode = mode;
        this.bitmap = bitmap;
    }

    @Override
    public void onResponse(
        Call<UserEntity> call,
        Response<UserEntity> response
    ) {
        // A missing body or any other result is reported as an error for the requested mode.
        if (response.body() == null || !"logged_in".equals(response.body().getResult())) {
            this.activity.hideProgress();
            callback.onError(mode);

        } else {
            // A responsible person sign-in also uploads the signature first
            if (mode == R.string.public_mode_rp) {
                // Progress stays visible here; the upload chain hides it later.
                UserRequests.uploadSignatureImage(activity, bitmap, (new SignatureUploadListener(this, response)));
            } else {
                this.activity.hideProgress();
                // Success is reported with staff_enter_pin as the code, whatever mode was
                // requested.
                callback.onSuccess(R.string.staff_enter_pin, response.body());
            }

        }
    }

    @Override
    public void onFailure(
        Call<UserEntity> call,
        Throwable t
    ) {
        // The AttendanceCallback is not told about a transport failure; only the progress is
        // hidden.
        super.onFailure(call, t);
        this.activity.hideProgress();
    }
}
