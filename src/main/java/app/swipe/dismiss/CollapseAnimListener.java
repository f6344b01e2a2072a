/*
 * Runs when a row's swipe animation ends. For a dismissal, it starts a second animation that
 * collapses the row's height and records the row in the controller's pending dismisses.
 * DismissEndListener, RevealEndListener and LayoutHeightListener are attached to that collapse
 * animator. SwipeDismissController.onAnimationFinished is called whether or not a collapse starts.
 */
package app.swipe.dismiss;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

import kotlin.jvm.internal.Intrinsics;

public final class CollapseAnimListener extends AnimatorListenerAdapter {
    public final SwipeDismissController controller;
    public final boolean collapse;
    public final View view;
    public final int position;

    @Override
    public void onAnimationEnd(final Animator animation) {
        Intrinsics.checkNotNullParameter(animation, "animation");
        boolean collapse = this.collapse;
        if (collapse) {
            this.controller.closeOpenedItems();
            // Shrink the row to zero height before it is reported as dismissed
            SwipeDismissController.setEnabledRecursive((ViewGroup) this.view, false);
            Intrinsics.checkNotNull(this.view);
            ViewGroup group = (ViewGroup) this.view;
            ViewGroup.LayoutParams layoutParams = group.getLayoutParams();
            int height = group.getHeight();
            // Animates from the row's current height down to 1 over the controller's duration; the
            // starting height goes to DismissEndListener.
            ValueAnimator animator = ValueAnimator.ofInt(height, 1).setDuration(this.controller.animationDuration);
            animator.addListener(new DismissEndListener(this.controller, height));
            animator.addListener(new RevealEndListener(this.view));
            animator.addUpdateListener(new LayoutHeightListener(layoutParams, this.view));
            // The entry is added before start so it is already in the list when DismissEndListener
            // reads it.
            this.controller.pendingDismisses.add(this.controller.new PendingDismiss(this.position, this.view));
            animator.start();
        }
        SwipeDismissController.onAnimationFinished(this.controller);
    }

    public CollapseAnimListener(SwipeDismissController controller, boolean collapse, View view, int position) {
        this.controller = controller;
        this.collapse = collapse;
        this.view = view;
        this.position = position;
    }
}
