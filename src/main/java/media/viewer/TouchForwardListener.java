/*
 * Passes every touch event on a view to one GestureDetector and returns the detector's result, so
 * the detector decides whether the event counts as consumed.
 */
package media.viewer;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/** Forwards touch events to a gesture detector. */
public final class TouchForwardListener implements View.OnTouchListener {
    public final GestureDetector detector;

    public TouchForwardListener(GestureDetector detector) {
        this.detector = detector;
    }

    @Override public final boolean onTouch(View v, final MotionEvent event) {
        return detector.onTouchEvent(event);
    }
}
