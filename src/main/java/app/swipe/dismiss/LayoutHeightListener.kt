/*
 * Sets the view's layout height to each animated value, so the animator must produce Ints and the
 * view must be a ViewGroup.
 */
package app.swipe.dismiss

import android.animation.ValueAnimator
import android.view.View
import android.view.ViewGroup

class LayoutHeightListener(
    val layoutParams: ViewGroup.LayoutParams, val view: View
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(valueAnimator: ValueAnimator) {
        layoutParams.height = valueAnimator.animatedValue as Int
        (view as ViewGroup).layoutParams = layoutParams
    }
}
