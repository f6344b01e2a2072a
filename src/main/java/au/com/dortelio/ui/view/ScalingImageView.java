/*
 * Image button that sizes one side from the other using its drawable's intrinsic aspect ratio;
 * with no drawable it measures normally.
 */
package au.com.dortelio.ui.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

public final class ScalingImageView extends CustomImageButton {
    /**
     * When true, the height spec is kept and the width is derived from it; when false, the width
     * is kept and the height is derived.
     */
    public boolean scaleByHeight;

    @Override public void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        final Drawable drawable = this.getDrawable();
        int measureSpec = widthMeasureSpec;
        int measureSpec2 = heightMeasureSpec;
        if (drawable != null) {
            // The ratio is width over height. For example, a 200x100 drawable gives 2, so width
            // 400 yields an exact height of 200, or height 300 yields a width of 600.
            final float aspectRatio = drawable.getIntrinsicWidth() / (float) drawable.getIntrinsicHeight();
            if (this.scaleByHeight) {
                measureSpec2 = heightMeasureSpec;
                measureSpec = View.MeasureSpec.makeMeasureSpec((int) (View.MeasureSpec.getSize(heightMeasureSpec) * aspectRatio), 1073741824);
            } else {
                // The integer cast truncates any fraction.
                measureSpec2 = View.MeasureSpec.makeMeasureSpec((int) (View.MeasureSpec.getSize(widthMeasureSpec) / aspectRatio), 1073741824);
                measureSpec = widthMeasureSpec;
            }
        }
        super.onMeasure(measureSpec, measureSpec2);
    }

    public ScalingImageView(final Context context) {
        super(context);
    }

    public ScalingImageView(final Context context, final AttributeSet set) {
        super(context, set);
    }

    public ScalingImageView(final Context context, final AttributeSet set, final int n) {
        super(context, set, n);
    }
}
