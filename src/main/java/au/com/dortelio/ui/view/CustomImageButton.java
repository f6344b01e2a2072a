/*
 * Image view that signals its state through alpha: 0.5 when disabled, 0.7 while pressed and 1
 * otherwise.
 */
package au.com.dortelio.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import org.jetbrains.annotations.NotNull;

public class CustomImageButton extends AppCompatImageView {

    public CustomImageButton(
            @NotNull Context context
    ) {
        super(context);
    }

    public CustomImageButton(
            @NotNull Context context,
            AttributeSet attrs
    ) {
        super(context, attrs);
    }

    public CustomImageButton(
            @NotNull Context context,
            AttributeSet attrs,
            int defStyleAttr
    ) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Alpha comes from the argument rather than from isEnabled, so it is set before the
        // superclass records the new state.
        setAlpha(enabled?1f:0.5f);
        super.setEnabled(enabled);
    }

    @Override
    public void setPressed(boolean pressed) {
        // A release keeps a disabled button at its disabled alpha.
        setAlpha(pressed?.7f:isEnabled()?1f:0.5f);
        super.setPressed(pressed);
    }


}
