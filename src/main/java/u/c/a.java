/*
 * Copies TextView attributes, read from a, onto the view b.a when d runs. Attributes with a plain
 * setter are applied at once. Drawables, input type, the single-line flag, font family and text
 * style are first parked in the builder b and resolved at the end of d, because each depends on
 * another value or on the view's current state. The builder's drawable and input-type fields are
 * cleared after use.
 */
package u.c;

import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.widget.TextView;

import m.b.a.g;
import m.b.a.h;
import m.b.a.i.c;
import m.b.a.j.b;

public final class a extends h<c, TextView> {
  /**
   * Wraps the view in a new builder c, whose fields hold pending values between the reads and the
   * resolve step in d.
   */
  public a(TextView view) {
    super(new c(view));
  }

  @Override public int[] c() {
    return g.Paris_TextView;
  }

  /**
   * Hands style to a u.b.a applier built on the same builder, copying a_4 to it first so both
   * share that value.
   */
  @Override public void b(b style) {
    h applier = new u.b.a(c);
    applier.a_4 = a_4;
    applier.a(style);
  }

  @Override public void d(b style, m.b.a.k.b a) {
    c.getContext().getResources();

    // Text appearance goes first so any explicit color, size or style read later overrides it.
    if (a.k(g.Paris_TextView_android_textAppearance)) b.a.setTextAppearance(a.i(g.Paris_TextView_android_textAppearance));

    // b, c, d and e hold left, top, right and bottom, the order getCompoundDrawables returns them
    // in.
    if (a.k(g.Paris_TextView_android_drawableBottom)) b.e = a.d(g.Paris_TextView_android_drawableBottom);
    if (a.k(g.Paris_TextView_android_drawableLeft)) b.b = a.d(g.Paris_TextView_android_drawableLeft);
    if (a.k(g.Paris_TextView_android_drawableRight)) b.d = a.d(g.Paris_TextView_android_drawableRight);
    if (a.k(g.Paris_TextView_android_drawableTop)) b.c = a.d(g.Paris_TextView_android_drawableTop);
    if (a.k(g.Paris_TextView_android_drawablePadding)) b.a.setCompoundDrawablePadding(a.c(g.Paris_TextView_android_drawablePadding));

    if (a.k(g.Paris_TextView_android_ellipsize)) {
      int ellipsize = a.g(g.Paris_TextView_android_ellipsize);
      TextUtils.TruncateAt truncateAt;
      // Values 1 to 4 map to START, MIDDLE, END and MARQUEE; any other value, 0 included, throws.
      if (ellipsize == 1) {
        truncateAt = TextUtils.TruncateAt.START;
      } else if (ellipsize == 2) {
        truncateAt = TextUtils.TruncateAt.MIDDLE;
      } else if (ellipsize == 3) {
        truncateAt = TextUtils.TruncateAt.END;
      } else if (ellipsize == 4) {
        truncateAt = TextUtils.TruncateAt.MARQUEE;
      } else {
        throw new IllegalStateException("Invalid value for ellipsize. " + ellipsize);
      }
      b.a.setEllipsize(truncateAt);
    }
    if (a.k(g.Paris_TextView_android_fontFamily)) b.h_3 = a.f(g.Paris_TextView_android_fontFamily);

    if (a.k(g.Paris_TextView_android_hint)) b.a.setHint(a.j(g.Paris_TextView_android_hint));
    // Applied now and also kept in b.g, because the single-line and password steps below still
    // need it.
    if (a.k(g.Paris_TextView_android_inputType)) {
      int inputType = a.g(g.Paris_TextView_android_inputType);
      b.g = inputType;
      b.a.setInputType(inputType);
    }

    if (a.k(g.Paris_TextView_android_gravity)) b.a.setGravity(a.g(g.Paris_TextView_android_gravity));
    if (a.k(g.Paris_TextView_android_letterSpacing)) b.a.setLetterSpacing(a.e(g.Paris_TextView_android_letterSpacing));
    if (a.k(g.Paris_TextView_android_lines)) b.a.setLines(a.g(g.Paris_TextView_android_lines));
    // Each line-spacing attribute keeps the view's current value of the other; when both are
    // present, the multiplier step sees the extra just set.
    if (a.k(g.Paris_TextView_android_lineSpacingExtra)) b.a.setLineSpacing(a.c(g.Paris_TextView_android_lineSpacingExtra), b.a.getLineSpacingMultiplier());
    if (a.k(g.Paris_TextView_android_lineSpacingMultiplier)) b.a.setLineSpacing(b.a.getLineSpacingExtra(), a.e(g.Paris_TextView_android_lineSpacingMultiplier));
    if (a.k(g.Paris_TextView_android_maxLines)) b.a.setMaxLines(a.g(g.Paris_TextView_android_maxLines));
    if (a.k(g.Paris_TextView_android_minLines)) b.a.setMinLines(a.g(g.Paris_TextView_android_minLines));
    if (a.k(g.Paris_TextView_android_maxWidth)) b.a.setMaxWidth(a.c(g.Paris_TextView_android_maxWidth));
    if (a.k(g.Paris_TextView_android_minWidth)) b.a.setMinWidth(a.c(g.Paris_TextView_android_minWidth));
    // Only stored, because inputType may replace it at the end.
    if (a.k(g.Paris_TextView_android_singleLine)) b.f = a.a(g.Paris_TextView_android_singleLine);

    if (a.k(g.Paris_TextView_android_text)) b.a.setText(a.j(g.Paris_TextView_android_text));

    if (a.k(g.Paris_TextView_android_textAllCaps)) b.a.setAllCaps(a.a(g.Paris_TextView_android_textAllCaps));
    if (a.k(g.Paris_TextView_android_textColor)) {
      ColorStateList textColor = a.b(g.Paris_TextView_android_textColor);
      // Falls back to opaque black when no color list is given.
      b.a.setTextColor(textColor == null ? ColorStateList.valueOf(0xFF000000) : textColor);
    }
    if (a.k(g.Paris_TextView_android_textColorHint)) b.a.setHintTextColor(a.b(g.Paris_TextView_android_textColorHint));
    // Unit 0 is pixels.
    if (a.k(g.Paris_TextView_android_textSize)) b.a.setTextSize(0, a.c(g.Paris_TextView_android_textSize));
    if (a.k(g.Paris_TextView_android_textStyle)) b.i = a.g(g.Paris_TextView_android_textStyle);

    if (a.k(g.Paris_TextView_android_lineHeight)) {
      u.a.b.b.a.Q(b.a, a.c(g.Paris_TextView_android_lineHeight));
    }

    c builder = b;

    // Drawables collected above replace the matching current ones, the others are kept.
    Drawable[] current = builder.a.getCompoundDrawables();
    builder.a.setCompoundDrawablesWithIntrinsicBounds(
        builder.b == null ? current[0] : builder.b,
        builder.c == null ? current[1] : builder.c,
        builder.d == null ? current[2] : builder.d,
        builder.e == null ? current[3] : builder.e);
    // Cleared so a later d on the same builder does not reapply these drawables.
    builder.b = null;
    builder.c = null;
    builder.d = null;
    builder.e = null;

    // Runs only if singleLine was read; inputType then overrides it. For example, 0x20001 (text
    // with the multi-line flag) masks to 131073 and gives false, while plain text 0x1 gives true
    // even when singleLine was false.
    if (builder.f != null) {
      Integer inputType = builder.g;
      if (inputType != null) {
        // Multi-line text input types are never single line.
        builder.f = (inputType & 0x2000f) != 131073;
      }
      builder.a.setSingleLine(builder.f);
    }

    Integer inputType = builder.g;
    if (inputType != null) {
      // Text, web and number password variations.
      int variation = inputType & 0xfff;
      if (variation == 129 || variation == 225 || variation == 18) {
        builder.a.setTransformationMethod(PasswordTransformationMethod.getInstance());
      }
    }
    builder.g = null;

    Typeface typeface = builder.h_3;
    // A missing font family falls back to the view's current typeface, and a missing text style to
    // that typeface's own style. For example, textStyle 1 alone re-creates the current face in
    // bold.
    if (typeface != null || builder.i != null) {
      if (typeface == null) {
        typeface = builder.a.getTypeface();
      }
      Integer textStyle = builder.i;
      int styleToSet = textStyle != null ? textStyle : typeface.getStyle();
      builder.a.setTypeface(Typeface.create(typeface, styleToSet), styleToSet);
    }
  }

  @Override public void e(b style, m.b.a.k.b a) {
    c.getContext().getResources();
  }
}
