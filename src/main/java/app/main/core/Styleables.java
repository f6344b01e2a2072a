/*
 * Has no state and cannot be created. The field holds the generated array itself, so R's index
 * constants apply to it unchanged.
 */
package app.main.core;

import au.com.dortelio.eu.R;

/**
 * Attribute arrays that custom views read by index, taken from the generated R so that the order
 * follows res/values (see attrs_drawable_edit_text.xml for DrawableEditText's indexes).
 */
public final class Styleables {

    public static final int[] DrawableEditText = R.styleable.DrawableEditText;

    private Styleables() {
    }
}
