/*
 * Routes clicks from the camera screen's four tab buttons to CameraActivity.selectButton, passing
 * along the activity held in target and the clicked view, so that one static method handles every
 * tab.
 */
package au.com.dortelio.ui.camera;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public final class ButtonClickListener implements View.OnClickListener {

    /**
     * Set by CameraActivity.initViews to 0 for audio, 1 for video, 2 for gallery and 3 for
     * picture, although cases 0 to 3 all run the same call.
     */
    public final int index;
    public final Object target;

    @Override
    public final void onClick(View it) {
        switch (index) {
            case 0:
                CameraActivity cameraActivity = (CameraActivity) target;
                Intrinsics.checkNotNullExpressionValue(it, "it");
                CameraActivity.selectButton(cameraActivity, it);
                return;
            case 1:
                CameraActivity cameraActivity2 = (CameraActivity) target;
                Intrinsics.checkNotNullExpressionValue(it, "it");
                CameraActivity.selectButton(cameraActivity2, it);
                return;
            case 2:
                CameraActivity cameraActivity3 = (CameraActivity) target;
                Intrinsics.checkNotNullExpressionValue(it, "it");
                CameraActivity.selectButton(cameraActivity3, it);
                return;
            case 3:
                CameraActivity cameraActivity4 = (CameraActivity) target;
                Intrinsics.checkNotNullExpressionValue(it, "it");
                CameraActivity.selectButton(cameraActivity4, it);
                return;
            default:
                // Any index outside 0 to 3 reaches throw null, which raises a
                // NullPointerException.
                throw null;
        }
    }

    public ButtonClickListener(int index, Object target) {
        this.index = index;
        this.target = target;
    }
}
