/*
 * A ViewPager whose height follows its width: with a width of 1000 px, it measures itself and each
 * child page at 1000 by 600.
 */
package au.com.dortelio.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

public final class AutoHeightViewPager extends ViewPager {
  public AutoHeightViewPager(Context context) {
    super(context);
  }

  public AutoHeightViewPager(Context context, AttributeSet attributes) {
    super(context, attributes);
  }

  // the height is fixed at 60% of the width
  @Override
  public void onMeasure(int widthMeasureSpec, int pageHeight) {
    // The parameters are reused as locals: first as the plain width and height in pixels, then
    // rebuilt as measure specs for the super call.
    widthMeasureSpec = MeasureSpec.getSize(widthMeasureSpec);
    pageHeight = (int) (((double) widthMeasureSpec) * 0.6d);
    setMeasuredDimension(widthMeasureSpec, pageHeight);
    // Children are measured at the computed width and height before the ViewPager's own measure
    // pass runs with those same sizes.
    measureChildren(MeasureSpec.makeMeasureSpec(widthMeasureSpec, 1073741824), MeasureSpec.makeMeasureSpec(pageHeight, 1073741824));
    pageHeight = MeasureSpec.makeMeasureSpec(pageHeight, 1073741824);
    widthMeasureSpec = MeasureSpec.makeMeasureSpec(widthMeasureSpec, 1073741824);
    super.onMeasure(widthMeasureSpec, pageHeight);
  }
}
