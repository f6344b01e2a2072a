/*
 * Listens once for a global layout pass of the camera surface view and copies its height and width
 * into the fragment's viewHeight and viewWidth.
 */
package app.camera;

import android.view.SurfaceView;
import android.view.ViewTreeObserver;

import app.core.ViewIds;

public final class CameraLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final CameraFragment cameraFragment;

    public CameraLayoutListener(CameraFragment cameraFragment) {
        this.cameraFragment = cameraFragment;
    }

    @Override
    public void onGlobalLayout() {
        SurfaceView camera_surface_view = (SurfaceView) cameraFragment.findCachedView(ViewIds.camera_surface_view);
        ViewTreeObserver obs = camera_surface_view.getViewTreeObserver();
        // Unregisters itself on the first callback, so later layout passes do not reach this code.
        obs.removeOnGlobalLayoutListener(this);

        // Sizes are filled only while viewHeight is still 0, so values already set are kept.
        if (cameraFragment.viewHeight == 0) {
            SurfaceView camera_surface_view_0 = (SurfaceView) cameraFragment.findCachedView(ViewIds.camera_surface_view);
            cameraFragment.viewHeight = camera_surface_view_0.getHeight();

            SurfaceView camera_surface_view_1 = (SurfaceView) cameraFragment.findCachedView(ViewIds.camera_surface_view);
            cameraFragment.viewWidth = camera_surface_view_1.getWidth();
        }
    }
}
