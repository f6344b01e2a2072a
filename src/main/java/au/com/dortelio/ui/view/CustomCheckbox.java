/*
 * A checkbox that dims itself to 0.7 alpha when disabled and swaps its typeface for a bundled
 * Roboto font matching the current style. applyFontStyle runs from every constructor and after
 * setTextAppearance. setTypeface(tf, style) goes through the same font loader. checkedListener
 * mirrors the listener set on the parent, so setChecked(checked, false) can detach it and put it
 * back.
 */
package au.com.dortelio.ui.view;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.CompoundButton;

import androidx.appcompat.widget.AppCompatCheckBox;

public final class CustomCheckbox extends AppCompatCheckBox {
  public CompoundButton.OnCheckedChangeListener checkedListener;

  public final void applyFontStyle() {
    // A disabled box only gets its alpha; its font stays as it is until applyFontStyle runs again
    // while the box is enabled.
    if (!isEnabled()) {
      setAlpha(0.7f);
      return;
    }

    setAlpha(1.0f);

    // Asset fonts are not loaded in the layout editor preview.
    if (!isInEditMode()) {
      Typeface typeface = getTypeface();
      if (typeface != null) {
        int style = typeface.getStyle();

        Context context = getContext();

        setTypeface(loadTypeface(style, context));
      }
    }
  }

  // Roboto font for the style, or the system default if the asset cannot be loaded
  private static Typeface loadTypeface(int style, Context context) {
    try {
      // Style 1 maps to Roboto-Bold, 2 to Roboto-LightItalic, and any other value, including 0, to
      // Roboto-Light.
      if (style == 1) {
        return Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Bold.ttf");
      }
      if (style == 2) {
        return Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-LightItalic.ttf");
      }
      return Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Light.ttf");
    }
    catch (RuntimeException e) {
      // createFromAsset throws a RuntimeException when the file is missing or unreadable, and the
      // platform default for the same style is used instead.
      return Typeface.defaultFromStyle(style);
    }
  }

  @Override
  public void setTypeface(Typeface tf, int style) {
    // The passed Typeface is ignored; only style chooses the font.
    Context context = getContext();

    setTypeface(loadTypeface(style, context));
  }

  public CustomCheckbox(Context context) {
    super(context);
    applyFontStyle();
  }

  public CustomCheckbox(Context context, AttributeSet attributes) {
    super(context, attributes);
    applyFontStyle();
  }

  public CustomCheckbox(Context context, AttributeSet attributes, int i) {
    super(context, attributes, i);
    applyFontStyle();
  }

  @Override
  public void setTextAppearance(int resId) {
    super.setTextAppearance(resId);
    applyFontStyle();
  }

  public final void setChecked(boolean checked, boolean quicklyFlag) {
    // true lets the listener fire as usual; false sets the state without notifying it.
    if (quicklyFlag) {
      setChecked(checked);
    }
    else {
      // The listener is detached for this one call and restored from checkedListener, so it must
      // have been set through this class's setOnCheckedChangeListener.
      super.setOnCheckedChangeListener(null);
      setChecked(checked);
      super.setOnCheckedChangeListener(checkedListener);
    }
  }

  @Override
  public void setEnabled(boolean enabled) {
    super.setEnabled(enabled);
    setAlpha(!isEnabled()?0.7f:1.0f);
  }

  @Override
  public void setError(CharSequence error, Drawable icon) {
    // Only the icon is used, placed after the text; the error text itself is not displayed.
    setCompoundDrawables(null, null, icon , null);
  }

  @Override
  public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
    checkedListener = listener;
    super.setOnCheckedChangeListener(listener);
  }
}
