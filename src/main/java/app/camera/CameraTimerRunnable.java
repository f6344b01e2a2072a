package app.camera;

import au.com.dortelio.ui.view.CustomTextView;

import app.core.ViewIds;

import java.util.Locale;

public final class CameraTimerRunnable implements Runnable {
    public final CameraTimerHost fragment;

    public CameraTimerRunnable(CameraTimerHost fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        long now = System.currentTimeMillis();
        long diff = now - fragment.this$0.recordStartTime;
        int seconds = (int) (diff / 1000);
        int minutes = seconds / 60;
        seconds %= 60;

        CustomTextView text = (CustomTextView) fragment.this$0.findCachedViewById(ViewIds.camera_tv_timer);
        // The view may be gone when the tick runs, so the text is updated only if it is found.
        if (text != null) {
            text.setText(String.format(Locale.US, "%d:%02d", minutes, seconds));
        }

        // Reposts every second until the handler's callbacks are removed.
        fragment.this$0.handler.postDelayed(this, 1000);
    }
}
