/*
 * Image button whose height is forced to its measured width times aspectRatio, so the default
 * ratio of 1 makes it square.
 */
package au.com.dortelio.ui.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

public final class RectangleImageView extends CustomImageButton {
    public float aspectRatio;

    @Override public void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        final Drawable drawable = this.getDrawable();
        // For example, width spec size 300 and ratio 0.5 give an exact height of 150; a NaN ratio
        // is rejected before rounding.
        final float height = View.MeasureSpec.getSize(widthMeasureSpec) * this.aspectRatio;
        if (Float.isNaN(height)) {
            throw new IllegalArgumentException("Cannot round NaN value.");
        }
        final int measureSpec = View.MeasureSpec.makeMeasureSpec(Math.round(height),
                1073741824);
        // With a drawable, the specs go straight to setMeasuredDimension and the parent's
        // measuring is skipped.
        if (drawable != null) {
            this.setMeasuredDimension(widthMeasureSpec, measureSpec);
        } else {
            super.onMeasure(widthMeasureSpec, measureSpec);
        }
    }

    public RectangleImageView(final Context context, final AttributeSet set) {
        super(context, set);
        this.aspectRatio = 1.0f;
    }
}
