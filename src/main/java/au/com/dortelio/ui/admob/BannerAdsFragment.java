/*
 * Fragment that shows a single banner ad. onCreateView inflates the banner layout, and
 * onViewCreated then reads the ads-off flag from the shared preferences. If the flag is set, it
 * hides the AdView; otherwise it requests an ad for it.
 */
package au.com.dortelio.ui.admob;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import au.com.dortelio.eu.R;

import com.google.android.gms.ads.AdView;

import app.core.ViewIds;
import app.session.Prefs;

import com.google.android.gms.ads.AdRequest;

import kotlin.jvm.internal.Intrinsics;

public final class BannerAdsFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        return inflater.inflate(R.layout.layout_banner_ad, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        SharedPreferences preferences = Prefs.preferences;
        // Missing preferences count as ads on.
        boolean areAdsOff = false;
        if (preferences != null) {
            areAdsOff = preferences.getBoolean("PREF_CONFIG_FEATURE_ADS_OFF", false);
        }
        if (areAdsOff) {
            AdView adView = view.findViewById(ViewIds.adView);
            Intrinsics.checkNotNullExpressionValue(adView, "view.adView");
            adView.setVisibility(View.GONE);
            // Returning here means no ad request is made while the flag is set.
            return;
        }
        // An empty builder yields a request with default settings and no extra targeting.
        AdRequest.Builder builder = new AdRequest.Builder();
        AdRequest adRequest = builder.build();
        ((AdView) view.findViewById(ViewIds.adView)).loadAd(adRequest);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
