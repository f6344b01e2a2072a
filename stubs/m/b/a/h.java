package m.b.a;

import android.view.View;

import com.airbnb.paris.StyleApplier;
import com.airbnb.paris.proxies.Proxy;
import com.airbnb.paris.typed_array_wrappers.TypedArrayWrapper;

/**
 * Stand-in for the minified name of com.airbnb.paris.StyleApplier. a(style) applies a style to the
 * view c through the proxy b: the parent style first (b(style)) when the style asks for it, then
 * the attributes listed by c(), read from the style through Paris into e() (styleable fields) and
 * d() (attributes). a_4 is the debug listener.
 */
public abstract class h<P, V extends View> {
    public final P b;
    public final V c;
    public StyleApplier.DebugListener a_4;

    protected h(Proxy<? extends P, ? extends V> proxy) {
        this.b = proxy.getProxy();
        this.c = proxy.getView();
    }

    @SuppressWarnings("unchecked")
    protected h(V view) {
        this.b = (P) view;
        this.c = view;
    }

    public void a(m.b.a.j.b style) {
        if (style.style.getShouldApplyParent()) {
            b(style);
        }
        int[] attributes = c();
        if (attributes != null) {
            TypedArrayWrapper typedArray = style.style.obtainStyledAttributes(c.getContext(), attributes);
            if (a_4 != null) {
                a_4.processAttributes(c, style.style, attributes, null, typedArray);
            }
            m.b.a.k.b wrapper = new m.b.a.k.b(typedArray);
            e(style, wrapper);
            d(style, wrapper);
            typedArray.recycle();
        }
    }

    public int[] c() {
        return null;
    }

    public void b(m.b.a.j.b style) {
    }

    public void d(m.b.a.j.b style, m.b.a.k.b a) {
    }

    public void e(m.b.a.j.b style, m.b.a.k.b a) {
    }
}
