package v.o.d;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

/**
 * Stand-in for the minified name of androidx.fragment.app.FragmentStatePagerAdapter, which the
 * project's pager adapters extend.
 */
public abstract class x_2 extends FragmentStatePagerAdapter {

    public x_2(FragmentManager fm, int behavior) {
        super(fm, behavior);
    }
}
