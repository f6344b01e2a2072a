package v.o.d;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/**
 * Stand-in for the minified name of androidx.fragment.app.FragmentPagerAdapter, which the
 * project's pager adapters extend.
 */
public abstract class u_2 extends FragmentPagerAdapter {

    public u_2(FragmentManager fm, int behavior) {
        super(fm, behavior);
    }
}
