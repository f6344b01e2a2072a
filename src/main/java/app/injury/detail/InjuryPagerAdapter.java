package app.injury.detail;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import java.util.List;

import au.com.dortelio.entity.InjuryEntity;

import app.base.adapter.BaseFragment;

import androidx.fragment.app.FragmentManager;
import v.o.d.x_2;

/**
 * One InjuryDetailFragment page per injury, with live pages cached by position.
 */
public final class InjuryPagerAdapter extends x_2 {
    public final SparseArray<BaseFragment> fragments;
    public final List<InjuryEntity> injuries;

    public InjuryPagerAdapter(FragmentManager fm, List<InjuryEntity> mInjuries) {
        super(fm, 1);
        injuries = mInjuries;
        // Holds only instantiated pages, because entries are removed when their page is destroyed.
        fragments = new SparseArray<>();
    }

    // Creates the detail fragment for the injury at this page.
    @Override
    public Fragment getItem(int position) {
        // position must fall within injuries, or get throws.
        InjuryEntity injury = injuries.get(position);
        Fragment fragment = new InjuryDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("INTENT_INJURY_REPORT", injury);
        fragment.setArguments(bundle);
        return fragment;
    }

    // Page count.
    @Override
    public int getCount() {
        // The list is read live, so changes to the caller's list change the count.
        return injuries.size();
    }

    // Page title; pages have none.
    @Override
    public CharSequence getPageTitle(int position) {
        return null;
    }

    // Destroys a page and drops it from the cache.
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The cache entry is dropped here, and the superclass then destroys the page.
        fragments.remove(position);
        super.destroyItem(container, position, object);
    }

    // Instantiates a page and caches its fragment.
    @Override
    public Object instantiateItem(
            ViewGroup container, int position) {
        // The cast needs every page from m to be a BaseFragment.
        BaseFragment baseFragment = (BaseFragment) super.instantiateItem(container, position);
        fragments.put(position, baseFragment);
        return baseFragment;
    }

    // -2 makes the pager always recreate its pages.
    @Override
    public int getItemPosition(Object object) {
        return -2;
    }
}
