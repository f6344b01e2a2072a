/*
 * Re-enables a row's whole view tree when the collapse animation it is attached to ends, undoing
 * the disable done in CollapseAnimListener; the view must be a ViewGroup.
 */
package app.swipe.dismiss;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewGroup;

import kotlin.jvm.internal.Intrinsics;

public final class RevealEndListener extends AnimatorListenerAdapter {
    public final View view;

    public RevealEndListener(View view) {
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        Intrinsics.checkNotNullParameter(animation, "animation");
        SwipeDismissController.setEnabledRecursive((ViewGroup) this.view, true);
    }
}
