package app.ads;

import android.content.Context;

import au.com.dortelio.eu.R;

import m.h.b.c.a.e;
import m.h.b.c.a.j;

import z.o.c.Intrinsics;

/**
 * The ad is set up and requested entirely in this constructor, using the ads_full_screen_ads_id
 * string resource as its unit id.
 */
public final class AdLoader {

    public final j ad;
    public AdLoader(Context context) {
        Intrinsics.e(context, "context");
        ad = new j(context);
        ad.b(context.getString(R.string.ads_full_screen_ads_id));
        e.a requestBuilder = new e.a();
        ad.a(new e(requestBuilder));
    }
}
