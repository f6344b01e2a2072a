/*
 * Passes each touch event to the wrapped GestureDetector, whose result decides whether the event
 * counts as consumed.
 */
package au.com.dortelio.ui.view.thumbmediaview

import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View

internal class DetectorTouchListener(private val detector: GestureDetector) :
    View.OnTouchListener {
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        return detector.onTouchEvent(event)
    }
}
