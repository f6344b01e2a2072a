/*
 * Radio button that reloads a bundled Roboto typeface matching its text style and dims to 70%
 * alpha while disabled. It also keeps its own copy of the check-change listener in
 * checkedChangeListener. That copy lets setChecked(check, false) detach the listener, change the
 * checked state and reattach it without firing a callback. Constructors and setTextAppearance call
 * applyFont, and the two-argument setTypeface override picks the asset from the style alone.
 */
package au.com.dortelio.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.CompoundButton;

import androidx.appcompat.widget.AppCompatRadioButton;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

@SuppressLint("AppCompatCustomView")
public final class CustomRadioButton extends AppCompatRadioButton {
    public final void applyFont() {

        // The return skips the font lookup, so a disabled button keeps its current typeface.
        // Re-enabling through setEnabled only restores alpha and does not rerun this.
        if (!isEnabled()) {
            setAlpha(0.7f);
            return;
        } else {
            setAlpha(1.0f);
        }

        if (!isInEditMode()) {
            Typeface typeface = getTypeface();
            if (typeface != null) {
                int textStyle = typeface.getStyle();
                Context context = getContext();
                Intrinsics.checkNotNullExpressionValue(context, "context");

                Typeface styledTypeface;
                try {
                    AssetManager assets = context.getAssets();
                    String fontPath;
                    // BOLD_ITALIC (3) matches neither branch and gets the light face, like NORMAL.
                    if (textStyle == Typeface.BOLD) {
                        fontPath = "fonts/Roboto-Bold.ttf";
                    } else if (textStyle == Typeface.ITALIC) {
                        fontPath = "fonts/Roboto-LightItalic.ttf";
                    } else {
                        fontPath = "fonts/Roboto-Light.ttf";
                    }
                    styledTypeface = Typeface.createFromAsset(assets, fontPath);
                } catch (RuntimeException e) {
                    // font asset could not be loaded: fall back to the system font
                    styledTypeface = Typeface.defaultFromStyle(textStyle);
                }

                this.setTypeface(styledTypeface);
            }
        }
    }

    public CustomRadioButton(Context context) {
        super(context);
        applyFont();
    }

    public CustomRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyFont();
    }

    public CustomRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyFont();
    }

    /**
     * Mirror of the listener registered with the superclass, and the value restored after a silent
     * setChecked. Assigning this field directly registers nothing until the next silent
     * setChecked.
     */
    public CompoundButton.OnCheckedChangeListener checkedChangeListener;

    @SuppressWarnings("unused")
    public final void setChecked(boolean check, boolean notifyListener) {

        if (!notifyListener) {
            // Detaching through super leaves checkedChangeListener untouched. Going through the
            // override would overwrite the stored listener with null, and it could not be
            // restored.
            super.setOnCheckedChangeListener(null);
            setChecked(check);
            super.setOnCheckedChangeListener(checkedChangeListener);
        } else {
            setChecked(check);
        }
    }

    @Override
    public void setEnabled(boolean enable) {
        super.setEnabled(enable);
        setAlpha(isEnabled() ? 1.0f : 0.7f);
    }

    @Override
    public void setError(@NotNull CharSequence error, @NotNull Drawable icon) {
        // The error text is ignored; only the icon is shown, in the end slot, at its existing
        // bounds.
        setCompoundDrawables(null, null, icon, null);
    }

    @Override
    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        // Stored before registering so the silent path of setChecked can reattach it.
        checkedChangeListener = listener;
        super.setOnCheckedChangeListener(listener);
    }

    @Override
    public void setTextAppearance(int resId) {
        super.setTextAppearance(resId);
        applyFont();
    }

    @Override
    public void setTypeface(Typeface tf, int styles) {
        // Ignores the tf argument: for example a style of 1 always yields Roboto-Bold, whatever
        // family was requested.
        Context context = getContext();
        Intrinsics.checkNotNullExpressionValue(context, "context");

        Typeface styledTypeface;
        try {
            AssetManager assets = context.getAssets();
            String fontPath;
            if (styles == Typeface.BOLD) {
                fontPath = "fonts/Roboto-Bold.ttf";
            } else if (styles == Typeface.ITALIC) {
                fontPath = "fonts/Roboto-LightItalic.ttf";
            } else {
                fontPath = "fonts/Roboto-Light.ttf";
            }
            styledTypeface = Typeface.createFromAsset(assets, fontPath);
        } catch (RuntimeException e) {
            // font asset could not be loaded: fall back to the system font
            styledTypeface = Typeface.defaultFromStyle(styles);
        }

        super.setTypeface(styledTypeface);
    }
}
