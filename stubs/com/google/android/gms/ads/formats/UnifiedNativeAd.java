// Stand-in for com.google.android.gms.ads.formats.UnifiedNativeAd (play-services-ads is not served):
// the stand-in serves no ads, so none is ever made.
package com.google.android.gms.ads.formats;

public abstract class UnifiedNativeAd {
    public abstract String getHeadline();
}
