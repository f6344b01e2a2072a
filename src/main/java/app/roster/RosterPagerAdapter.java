/*
 * Supplies one RosterFragment page per RosterEntity and titles each page with that roster's group
 * title. Each fragment receives its roster serialized under the BUNDLE_ROSTER key. Fragments
 * returned by instantiateItem are kept in cachedFragments by position and removed again in
 * destroyItem, so the cache follows the pages currently alive.
 */
package app.roster;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.base.adapter.BaseFragment;

import au.com.dortelio.entity.RosterEntity;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class RosterPagerAdapter extends v.o.d.u_2 {

    public final List<RosterEntity> rosters;

    /**
     * Keyed by page position; entries are added in instantiateItem and removed in destroyItem.
     */
    public final SparseArray<BaseFragment> cachedFragments;

    public RosterPagerAdapter(final FragmentManager fm, final List<RosterEntity> rosters) {
        super(fm, 1);
        Intrinsics.checkNotNullParameter(fm, "fm");
        this.rosters = rosters;
        this.cachedFragments = new SparseArray<BaseFragment>();
    }

    // Drops the cached fragment of a page that is being destroyed.
    @Override
    public void destroyItem(final ViewGroup container, final int position, final Object object) {
        Intrinsics.checkNotNullParameter(container, "container");
        Intrinsics.checkNotNullParameter(object, "object");
        this.cachedFragments.remove(position);
        super.destroyItem(container, position, object);
    }

    // Number of pages.
    @Override
    public int getCount() {
        final List<RosterEntity> rosters = this.rosters;
        // A null or empty list gives zero pages.
        final boolean b = rosters == null || rosters.isEmpty();
        int n = 0;
        if (!b) {
            n = this.rosters.size();
        }
        return n;
    }

    // Page title.
    @Override
    public CharSequence getPageTitle(int position) {
        String s;
        // A null list or a null entry at this position yields a null title.
        if (this.rosters != null) {
            final RosterEntity rosterEntity = this.rosters.get(position);
            if (rosterEntity != null) {
                s = rosterEntity.getGroupTitle();
                return s;
            }
            s = null;
        } else {
            s = null;
        }
        return s;

    }

    // Creates the page and caches its fragment.
    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {
        Intrinsics.checkNotNullParameter(container, "container");
        // The cast assumes the superclass returns a BaseFragment for every page.
        final BaseFragment baseFragment = (BaseFragment) super.instantiateItem(container, position);
        this.cachedFragments.put(position, baseFragment);
        return baseFragment;
    }

    // Fragment for the page.
    @Override
    public Fragment getItem(int position) {
        final List<RosterEntity> rosters = this.rosters;
        // With no roster list the fragment still gets a bundle, holding a null roster.
        final RosterEntity roster = (rosters != null) ? rosters.get(position) : null;
        final RosterFragment fragment1;
        final Fragment fragment = fragment1 = new RosterFragment();
        final Bundle bundle = new Bundle();
        bundle.putSerializable("BUNDLE_ROSTER", roster);
        fragment1.setArguments(bundle);
        return fragment;
    }
}
