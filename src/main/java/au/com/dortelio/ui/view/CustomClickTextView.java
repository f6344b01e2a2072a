/*
 * A clickable text view that shows 0.7 alpha when disabled or pressed and full alpha otherwise.
 */
package au.com.dortelio.ui.view;

import android.content.Context;
import android.util.AttributeSet;

public final class CustomClickTextView extends CustomTextView {
  public final void refreshAlpha() {
    setAlpha(!isEnabled()?0.7f:1.0f);
  }

  /**
   * Every invalidate reapplies the alpha based on the enabled state, replacing whatever setPressed
   * last set.
   */
  @Override public void invalidate() {
    super.invalidate();
    this.refreshAlpha();
  }

  @Override public void setEnabled(final boolean b) {
    super.setEnabled(b);
    this.refreshAlpha();
  }

  @Override public void setPressed(final boolean b) {
    // Pressing ignores the enabled state: releasing sets 1.0 even on a disabled view, until
    // refreshAlpha runs again.
    float alpha = 1.0f;
    if (b) {
      alpha = 0.7f;
    }
    this.setAlpha(alpha);
    super.setPressed(b);
  }

  public CustomClickTextView(final Context context) {
    super(context);
    this.refreshAlpha();
  }

  public CustomClickTextView(final Context context, final AttributeSet attributeSet) {
    super(context, attributeSet);
    this.refreshAlpha();
  }

  public CustomClickTextView(final Context context, final AttributeSet attributeSet, final int n) {
    super(context, attributeSet, n);
    this.refreshAlpha();
  }
}
