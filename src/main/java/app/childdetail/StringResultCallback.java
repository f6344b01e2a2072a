/*
 * Copies a successful result's message into the shared holder; a failure leaves the holder's
 * earlier value, and a success with a null message throws.
 */
package app.childdetail;

import app.session.UserRequests;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref.ObjectRef;

public final class StringResultCallback implements UserRequests.JsonResultCallback {
    public final ObjectRef<String> result;

    public StringResultCallback(ObjectRef<String> result) {
        this.result = result;
    }

    @Override
    public void onResult(boolean success, String message) {
        if (!success) {
            return;
        }
        ObjectRef<String> ref = result;
        Intrinsics.checkNotNull(message);
        ref.element = message;
    }
}
