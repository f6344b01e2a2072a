package m.b.a.j;

import com.airbnb.paris.styles.Style;

/**
 * Stand-in for the minified name of com.airbnb.paris.styles.Style: it carries the Paris style
 * being applied.
 */
public class b {
    public final Style style;

    public b(Style style) {
        this.style = style;
    }
}
