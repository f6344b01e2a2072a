/*
 * Builds one PreviewFragment per URL and passes the URL under bundle_url, which onViewReady reads.
 * The page count equals the array length, and no page has a title.
 */
package app.preview;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import androidx.fragment.app.FragmentManager;
import v.o.d.u_2;

public final class PreviewPagerAdapter extends u_2 {
    public final String[] mUrls;

    @Override
    public Fragment getItem(int position) {
        // The position must lie within mUrls, or the array access throws.
        String url = mUrls[position];
        Fragment fragment = new PreviewFragment();
        Bundle bundle = new Bundle();
        bundle.putString("bundle_url", url);
        fragment.setArguments(bundle);
        return fragment;
    }

    public PreviewPagerAdapter(FragmentManager fm, String[] mUrls) {
        super(fm, 1);
        this.mUrls = mUrls;
    }

    @Override
    public int getCount() {
        return mUrls.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return null;
    }
}
