/*
 * Text input that swaps its typeface for a bundled Roboto asset chosen by text style, and dims
 * itself to 70% alpha while disabled. Each constructor and setTextAppearance run applyFont, which
 * reads the style of the current typeface and reloads the matching asset. The two-argument
 * setTypeface override does the same lookup from the style it is given. A missing asset falls back
 * to the platform default typeface of that style, and setError shows only an icon at the end of
 * the field instead of an error popup.
 */
package au.com.dortelio.ui.view;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public class CustomEditText extends AppCompatEditText {
    /**
     * Alpha is set first. A disabled field keeps whatever typeface it has, because the early
     * return skips the font lookup below.
     */
    public final void applyFont() {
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
                    // Only exact BOLD (1) or ITALIC (2) get their own file; NORMAL and BOLD_ITALIC
                    // (3) both fall through to the light face.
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

    @Override
    public void setEnabled(boolean enable) {
        super.setEnabled(enable);
        setAlpha(isEnabled() ? 1.0f : 0.7f);
    }

    @Override
    public void setError(CharSequence error, Drawable icon) {
        // The error text is dropped and the icon replaces every other compound drawable. It is
        // drawn at whatever bounds it already has, since setCompoundDrawables does not set them.
        setCompoundDrawables(null, null, icon, null);
    }

    @Override
    public void setTextAppearance(int resId) {
        super.setTextAppearance(resId);
        applyFont();
    }

    @Override
    public void setTypeface(Typeface tf, int styles) {
        // The passed typeface is ignored and only styles decides the asset, so a caller's own font
        // family never takes effect.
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

    public CustomEditText(
            @NotNull Context context
    ) {
        super(context);
        applyFont();
    }

    public CustomEditText(
            @NotNull Context context,
            AttributeSet attrs
    ) {
        super(context, attrs);
        applyFont();
    }

    public CustomEditText(
            @NotNull Context context,
            AttributeSet attrs,
            int defStyleAttr
    ) {
        super(context, attrs, defStyleAttr);
        applyFont();
    }

}
