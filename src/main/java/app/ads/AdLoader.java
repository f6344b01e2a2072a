/*
 * Creates a full-screen interstitial ad for the given context, takes its unit id from a string
 * resource and starts loading it in the constructor, so the public ad field is already loading
 * when construction returns.
 */
package app.ads;

import android.content.Context;

import au.com.dortelio.eu.R;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import kotlin.jvm.internal.Intrinsics;

public final class AdLoader {

    public final InterstitialAd ad;
    public AdLoader(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        ad = new InterstitialAd(context);
        ad.setAdUnitId(context.getString(R.string.ads_full_screen_ads_id));
        AdRequest.Builder requestBuilder = new AdRequest.Builder();
        ad.loadAd(requestBuilder.build());
    }
}
