package u.b;

import android.view.View;
import android.view.ViewStyleApplier;

import m.b.a.h;

/**
 * Stand-in for the minified name of Paris's generated android.view.ViewStyleApplier: a(style)
 * hands the style and the debug listener on to it.
 */
public final class a extends h<View, View> {

    public a(View view) {
        super(view);
    }

    @Override
    public void a(m.b.a.j.b style) {
        ViewStyleApplier applier = new ViewStyleApplier(c);
        applier.setDebugListener(a_4);
        applier.apply(style.style);
    }
}
