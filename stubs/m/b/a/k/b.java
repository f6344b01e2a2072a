package m.b.a.k;

import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

import com.airbnb.paris.typed_array_wrappers.TypedArrayWrapper;

/**
 * Stand-in for the minified name of com.airbnb.paris.typed_array_wrappers.TypedArrayWrapper; each
 * short name reads through Paris's wrapper: a getBoolean, b getColorStateList, c
 * getDimensionPixelSize, d getDrawable, e getFloat, f getFont, g getInt, i getResourceId, j
 * getText, k hasValue.
 */
public class b {
    private final TypedArrayWrapper typedArray;

    public b(TypedArrayWrapper typedArray) {
        this.typedArray = typedArray;
    }

    public boolean a(int index) {
        return typedArray.getBoolean(index);
    }

    public ColorStateList b(int index) {
        return typedArray.getColorStateList(index);
    }

    public int c(int index) {
        return typedArray.getDimensionPixelSize(index);
    }

    public Drawable d(int index) {
        return typedArray.getDrawable(index);
    }

    public float e(int index) {
        return typedArray.getFloat(index);
    }

    public Typeface f(int index) {
        return typedArray.getFont(index);
    }

    public int g(int index) {
        return typedArray.getInt(index);
    }

    public int i(int index) {
        return typedArray.getResourceId(index);
    }

    public CharSequence j(int index) {
        return typedArray.getText(index);
    }

    public boolean k(int index) {
        return typedArray.hasValue(index);
    }
}
