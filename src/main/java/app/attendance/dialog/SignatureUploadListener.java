/*
 * Continues a responsible-person login once the signature upload finishes. It sends the uploaded
 * image URL together with the id and token from the login response, and StaffSignInCallback
 * reports the on-duty result.
 */
package app.attendance.dialog;

import android.os.Bundle;

import au.com.dortelio.entity.UserEntity;

import app.session.UserRequests;
import app.service.UploadResultReceiver.UploadCallback;

import retrofit2.Response;

public final class SignatureUploadListener implements UploadCallback {
    public final PinLoginCallback outer;

    public final Response<UserEntity> response;

    public SignatureUploadListener(
        PinLoginCallback pinLoginCallback,
        Response<UserEntity> response
    ) {
        this.outer = pinLoginCallback;
        this.response = response;
    }

    @Override
    public void onResult(int resultCode, Bundle resultData) {
        // The body is non-null here because PinLoginCallback only creates this listener for a
        // logged-in body.
        String uid = response.body().getId();
        String tkn = response.body().getToken();
        // Without an uploaded URL in the result bundle nothing is sent and not on duty is
        // reported; resultCode is not checked.
        String url = resultData != null ? resultData.getString("intent_upload_service_media_url") : null;
        if (url == null) {
            outer.activity.hideProgress();
            outer.callback.onDutyChecked(false);
            return;
        }

        // Progress stays up until StaffSignInCallback hides it.
        UserRequests.sendSignature(uid, tkn, url, new StaffSignInCallback(outer.activity, outer.callback));
    }
}
