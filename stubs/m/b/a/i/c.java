package m.b.a.i;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import com.airbnb.paris.proxies.Proxy;

/**
 * Stand-in for the minified name of com.airbnb.paris.proxies.TextViewProxy: the styled view a, and
 * the values a style's reading collects to apply together at its end: the left, top, right and
 * bottom drawables (b to e), single line (f), input type (g), font family (h_3) and text style (i).
 */
public class c implements Proxy<c, TextView> {
    public final TextView a;
    /**
     * Unlike Paris's TextViewProxy, nothing here applies these values to the view when a style
     * ends.
     */
    public Drawable b;
    public Drawable c;
    public Drawable d;
    public Drawable e;
    public Boolean f;
    public Integer g;
    public Typeface h_3;
    public Integer i;

    public c(TextView view) {
        this.a = view;
    }

    @Override
    public c getProxy() {
        return this;
    }

    @Override
    public TextView getView() {
        return a;
    }
}
