/*
 * Each field reads the same-named field of Paris's R.styleable, so the attribute set and its
 * indices here match the library's.
 */
package m.b.a;

import com.airbnb.paris.R;

/**
 * Stand-in for the minified name of com.airbnb.paris.R.styleable: the Paris_TextView attribute set
 * and the indices of its attributes.
 */
public final class g {
    public static final int[] Paris_TextView = R.styleable.Paris_TextView;
    public static final int Paris_TextView_android_drawableBottom = R.styleable.Paris_TextView_android_drawableBottom;
    public static final int Paris_TextView_android_drawableLeft = R.styleable.Paris_TextView_android_drawableLeft;
    public static final int Paris_TextView_android_drawablePadding = R.styleable.Paris_TextView_android_drawablePadding;
    public static final int Paris_TextView_android_drawableRight = R.styleable.Paris_TextView_android_drawableRight;
    public static final int Paris_TextView_android_drawableTop = R.styleable.Paris_TextView_android_drawableTop;
    public static final int Paris_TextView_android_ellipsize = R.styleable.Paris_TextView_android_ellipsize;
    public static final int Paris_TextView_android_fontFamily = R.styleable.Paris_TextView_android_fontFamily;
    public static final int Paris_TextView_android_gravity = R.styleable.Paris_TextView_android_gravity;
    public static final int Paris_TextView_android_hint = R.styleable.Paris_TextView_android_hint;
    public static final int Paris_TextView_android_inputType = R.styleable.Paris_TextView_android_inputType;
    public static final int Paris_TextView_android_letterSpacing = R.styleable.Paris_TextView_android_letterSpacing;
    public static final int Paris_TextView_android_lineHeight = R.styleable.Paris_TextView_android_lineHeight;
    public static final int Paris_TextView_android_lineSpacingExtra = R.styleable.Paris_TextView_android_lineSpacingExtra;
    public static final int Paris_TextView_android_lineSpacingMultiplier = R.styleable.Paris_TextView_android_lineSpacingMultiplier;
    public static final int Paris_TextView_android_lines = R.styleable.Paris_TextView_android_lines;
    public static final int Paris_TextView_android_maxLines = R.styleable.Paris_TextView_android_maxLines;
    public static final int Paris_TextView_android_maxWidth = R.styleable.Paris_TextView_android_maxWidth;
    public static final int Paris_TextView_android_minLines = R.styleable.Paris_TextView_android_minLines;
    public static final int Paris_TextView_android_minWidth = R.styleable.Paris_TextView_android_minWidth;
    public static final int Paris_TextView_android_singleLine = R.styleable.Paris_TextView_android_singleLine;
    public static final int Paris_TextView_android_text = R.styleable.Paris_TextView_android_text;
    public static final int Paris_TextView_android_textAllCaps = R.styleable.Paris_TextView_android_textAllCaps;
    public static final int Paris_TextView_android_textAppearance = R.styleable.Paris_TextView_android_textAppearance;
    public static final int Paris_TextView_android_textColor = R.styleable.Paris_TextView_android_textColor;
    public static final int Paris_TextView_android_textColorHint = R.styleable.Paris_TextView_android_textColorHint;
    public static final int Paris_TextView_android_textSize = R.styleable.Paris_TextView_android_textSize;
    public static final int Paris_TextView_android_textStyle = R.styleable.Paris_TextView_android_textStyle;
}
