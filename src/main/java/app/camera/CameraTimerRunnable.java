/*
 * Repeating timer task that writes the elapsed time since the fragment's recordStartTime into the
 * camera timer text as minutes:seconds.
 */
package app.camera;

import au.com.dortelio.ui.view.CustomTextView;

import app.core.ViewIds;

import java.util.Locale;

public final class CameraTimerRunnable implements Runnable {
    public final CameraFragment fragment;

    public CameraTimerRunnable(CameraFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        long now = System.currentTimeMillis();
        long diff = now - fragment.getRecordStartTime();
        int seconds = (int) (diff / 1000);
        int minutes = seconds / 60;
        seconds %= 60;

        CustomTextView text = (CustomTextView) fragment.findCachedView(ViewIds.camera_tv_timer);
        // A missing view only skips the update.
        if (text != null) {
            text.setText(String.format(Locale.US, "%d:%02d", minutes, seconds));
        }

        // Every run schedules the next one a second later, until callbacks are removed from the
        // fragment's handler.
        fragment.getHandler().postDelayed(this, 1000);
    }
}
