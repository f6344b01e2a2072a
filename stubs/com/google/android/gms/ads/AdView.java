// Stand-in for com.google.android.gms.ads.AdView (play-services-ads is not served): a banner that
// stays empty; a load completes with no ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Unlike the SDK, no ad size or unit id is required first.
     */
    public void loadAd(AdRequest adRequest) {
        Log.i("Ads", "Banner request: no ad to show");
    }
}
