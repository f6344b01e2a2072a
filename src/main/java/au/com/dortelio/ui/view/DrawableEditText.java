/*
 * Compound input field that inflates a layout holding two text inputs and two icons, then sets up
 * one input and the icons from XML attributes. Every constructor funnels into initAttributes,
 * which picks which of the two inputs becomes inputView, so getText and getInputView rely on it
 * having run. Child views are found once through getCachedView and kept in viewCache.
 */
package au.com.dortelio.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.main.core.Styleables;
import app.core.ViewIds;

import au.com.dortelio.eu.R;

import java.util.HashMap;

public final class DrawableEditText extends LinearLayout {
    /**
     * Keyed by view id, boxed to Integer, and filled lazily by getCachedView.
     */
    public HashMap viewCache;
    public EditText inputView;

    public DrawableEditText(Context context) {
        super(context);
        this.initAttributes(context, null, 0);
    }

    public DrawableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initAttributes(context, attrs, 0);
    }

    public DrawableEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.initAttributes(context, attrs, defStyleAttr);
    }

    // Looks a child view up by id once and keeps it for later calls.
    public View getCachedView(int key) {
        View view;
        if (this.viewCache == null)
            this.viewCache = new HashMap();
        HashMap cache = this.viewCache;
        // A null lookup result is stored but reads back as null, so a missing id is searched again
        // on every call.
        if ((view = (View) cache.get(key)) == null) {
            view = this.findViewById(key);
            cache.put(key, view);
        }
        return view;
    }

    public final void initAttributes(final Context context, final AttributeSet set, final int defStyle) {
        // Inflation must come first, because the lookups below find the inputs and icons only once
        // the layout is attached to this view.
        LayoutInflater.from(this.getContext()).inflate(R.layout.layout_drawable_edt, this,
                true);
        final TypedArray obtainStyledAttributes = context.obtainStyledAttributes(set,
                Styleables.DrawableEditText, defStyle, 0);
        // The stored value and the fallback dimen are both in pixels, which matches the unit 0
        // (pixels) passed to setTextSize below.
        final float dimension = obtainStyledAttributes.getDimension(10, this.getResources()
                .getDimension(R.dimen.auth_edt_text_size));
        // Text and hint colours default to opaque black when the attribute is absent.
        final int color = obtainStyledAttributes.getColor(8, -16777216);
        final int hintColor = obtainStyledAttributes.getColor(5, -16777216);
        final boolean useSecondInput = obtainStyledAttributes.getBoolean(6, false);
        final int inputType = obtainStyledAttributes.getInt(1, 0);
        final String text = obtainStyledAttributes.getString(7);
        final String hint = obtainStyledAttributes.getString(9);
        // Only the chosen input is made visible here; the other keeps whatever visibility the
        // layout gives it.
        if (useSecondInput) {
            this.inputView = (EditText) this.getCachedView(ViewIds.drawable_input_edt_2);
        } else {
            this.inputView = (EditText) this.getCachedView(ViewIds.drawable_input_edt_1);
        }
        EditText editText = this.inputView;
        editText.setVisibility(View.VISIBLE);
        editText.setInputType(inputType);
        editText.setTextSize(0, dimension);
        editText.setTextColor(color);
        editText.setHintTextColor(hintColor);
        boolean showHint = true;
        // Text wins over hint: a non-empty text attribute is set and the hint is never applied,
        // while an absent or empty text leaves the field empty and shows the hint.
        if (text != null && text.length() != 0)
            showHint = false;
        if (showHint) {
            editText.setHint((CharSequence) hint);
        } else {
            editText.setText((CharSequence) text);
        }
        final int startIconId = obtainStyledAttributes.getResourceId(4, 0);
        final int endIconId = obtainStyledAttributes.getResourceId(2, 0);
        final int iconPadding = (int) obtainStyledAttributes.getDimension(3, 0.0f);
        // A resource id of 0 means the attribute was not set, so the icon is hidden with GONE and
        // takes no space. Icons are tinted with the hint colour, and iconPadding is applied to the
        // left and right only.
        if (startIconId > 0) {
            final ImageView startIcon = (ImageView) this.getCachedView(ViewIds.drawable_input_imv_start);
            startIcon.setVisibility(View.VISIBLE);
            startIcon.setImageResource(startIconId);
            startIcon.setPadding(iconPadding, 0, iconPadding, 0);
            startIcon.setColorFilter(hintColor, PorterDuff.Mode.MULTIPLY);
        } else {
            final ImageView startIcon = (ImageView) this.getCachedView(ViewIds.drawable_input_imv_start);
            startIcon.setVisibility(View.GONE);
        }
        if (endIconId > 0) {
            final ImageView endIcon = (ImageView) this.getCachedView(ViewIds.drawable_input_imv_end);
            endIcon.setVisibility(View.VISIBLE);
            endIcon.setImageResource(endIconId);
            endIcon.setPadding(iconPadding, 0, iconPadding, 0);
            endIcon.setColorFilter(hintColor, PorterDuff.Mode.MULTIPLY);
        } else {
            final ImageView endIcon = (ImageView) this.getCachedView(ViewIds.drawable_input_imv_end);
            endIcon.setVisibility(View.GONE);
        }
        // A single padding value is applied to all four sides of the whole container.
        final int padding = (int) obtainStyledAttributes.getDimension(0, 0.0f);
        this.setPadding(padding, padding, padding, padding);
        // The TypedArray is recycled once, after the last attribute read.
        obtainStyledAttributes.recycle();
    }

    public final EditText getInputView() {
        return this.inputView;
    }

    /**
     * Reads whichever EditText is currently held in inputView and returns its contents as a plain
     * String.
     */
    public final String getText() {
        return this.inputView.getText().toString();
    }

    public final void setInputView(final EditText inputView) {
        this.inputView = inputView;
    }
}
