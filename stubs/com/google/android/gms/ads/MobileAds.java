// Stand-in for com.google.android.gms.ads.MobileAds (play-services-ads is not served): no ad
// network is reached and no ads are served.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class MobileAds {

    public static void initialize(Context context) {
        Log.i("Ads", "Mobile Ads stand-in: no ads are served");
    }
}
