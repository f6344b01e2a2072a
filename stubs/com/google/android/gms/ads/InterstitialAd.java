// Stand-in for com.google.android.gms.ads.InterstitialAd (play-services-ads is not served): a load
// completes with no ad, so show() has nothing to show.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public final class InterstitialAd {

    private String adUnitId;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd(AdRequest adRequest) {
        // It loads with no unit id set, where the SDK throws.
        Log.i("Ads", "Interstitial request for " + adUnitId + ": no ad to show");
    }

    public void show() {
        Log.w("Ads", "The interstitial has not loaded");
    }
}
