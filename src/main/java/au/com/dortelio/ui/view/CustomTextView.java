/*
 * Text view that always renders with a bundled Roboto face chosen from a text style. applyFont
 * runs in every constructor and in setTextAppearance; it reads the style of the current typeface
 * and reloads the matching asset. The two-argument setTypeface override and setFont do the same
 * from an explicit style. Unlike the edit and radio variants, it has no enabled-state alpha.
 */
package au.com.dortelio.ui.view;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public class CustomTextView extends AppCompatTextView {
    public final void applyFont() {
        /// Font work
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
                    // Only exact BOLD or ITALIC pick their own file; any other style value,
                    // including BOLD_ITALIC, gets Roboto-Light.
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
    public void setTextAppearance(int resId) {
        super.setTextAppearance(resId);
        applyFont();
    }

    @Override
    public void setTypeface(Typeface tf, int styles) {

        // The tf argument is discarded and the font comes from styles alone, so
        // setTypeface(anyFace, Typeface.ITALIC) yields Roboto-LightItalic.
        setFont(styles);
    }

    /**
     * Public entry for switching the face by style constant, without reading the current typeface
     * as applyFont does.
     */
    public final void setFont(int styles) {

        // In edit mode even the superclass is not called, so a typeface set through the
        // two-argument overload has no effect in previews.
        if (isInEditMode()) {
            return;
        }
        Context context = getContext();
        Intrinsics.checkNotNullExpressionValue(context, "context");
        Typeface tf;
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
            tf = Typeface.createFromAsset(assets, fontPath);
        } catch (RuntimeException e) {
            // font asset could not be loaded: fall back to the system font
            tf = Typeface.defaultFromStyle(styles);
        }

        super.setTypeface(tf);
    }

    public CustomTextView(
            @NotNull Context context
    ) {
        super(context);

        applyFont();

    }

    public CustomTextView(
            @NotNull Context context,
            AttributeSet attrs
    ) {
        super(context, attrs);
        applyFont();

    }

    public CustomTextView(
            @NotNull Context context,
            AttributeSet attrs,
            int defStyleAttr
    ) {
        super(context, attrs, defStyleAttr);
        applyFont();

    }

}
