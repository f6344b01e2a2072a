package app.service;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

/**
 * Carries the upload services' results (200 with progress, 201 when done) back to the screen that
 * started them, on the Handler's thread.
 */
public class UploadResultReceiver extends ResultReceiver {

    public UploadCallback callback;

    public UploadResultReceiver(Handler handler) {
        super(handler);
    }

    @Override
    protected void onReceiveResult(int resultCode, Bundle resultData) {
        if (callback != null) {
            callback.onResult(resultCode, resultData);
        }
    }

    public interface UploadCallback {
        void onResult(int resultCode, Bundle resultData);
    }
}
