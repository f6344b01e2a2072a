package app.preview;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import v.o.d.p;
import v.o.d.u_2;

public final class PreviewPagerAdapter extends u_2 {
    public final String[] mUrls;

    @Override
    public Fragment m(int position) {
        // Each page gets a fresh PreviewFragment with its url stored under "bundle_url", the key
        // onViewReady reads.
        String url = mUrls[position];
        Fragment fragment = new PreviewFragment();
        Bundle bundle = new Bundle();
        bundle.putString("bundle_url", url);
        fragment.Z3(bundle);
        return fragment;
    }

    public PreviewPagerAdapter(p fm, String[] mUrls) {
        super(fm, 1);
        this.mUrls = mUrls;
    }

    @Override
    public int c() {
        return mUrls.length;
    }

    @Override
    public CharSequence e(int position) {
        return null;
    }
}
