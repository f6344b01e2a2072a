/*
 * Supplies the pages of a diary pager: one DiaryFragment per title resource id, where the first
 * page runs in non-task mode and every later page in task mode, passed to the fragment through a
 * Bundle flag. Fragments handed out by instantiateItem are cached by position in a SparseArray
 * until destroyItem drops them.
 */
package app.diary.staff;

import android.content.Context;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.base.adapter.BaseFragment;

import java.util.List;

import v.o.d.u_2;

public final class DiaryPagerAdapter extends u_2 {
    public final Context context;
    public final List<Integer> titleResIds;
    /**
     * Position-keyed cache of live page fragments, filled in instantiateItem and pruned in
     * destroyItem.
     */
    public final SparseArray<BaseFragment> fragments;

    // Drops the cached fragment of the removed page.
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        fragments.remove(position);
        super.destroyItem(container, position, object);
    }
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        BaseFragment fragment = (BaseFragment) super.instantiateItem(container, position);
        this.fragments.put(position, fragment);
        return fragment;
    }
    @Override
    public int getCount() {
        // The page count follows the title list, so each title id yields exactly one page.
        return this.titleResIds.size();
    }

    @Override
    public Fragment getItem(int position) {
        DiaryFragment fragment;
        Bundle bundle;
        boolean isTaskScreen;
        // Position 0 gets BUNDLE_IS_TASK_SCREEN false; positions 1, 2 and onward get true.
        if (position != 0) {
            isTaskScreen = true;
            fragment = new DiaryFragment();
        } else {
            isTaskScreen = false;
            fragment = new DiaryFragment();
        }

        bundle = new Bundle();
        bundle.putBoolean("BUNDLE_IS_TASK_SCREEN", isTaskScreen);
        // Hands the screen mode to the new fragment.
        fragment.setArguments(bundle);
        return (Fragment) fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        String title = this.context.getString(this.titleResIds.get(position));
        return title;
    }

    public DiaryPagerAdapter(Context context, FragmentManager fm, List<Integer> items) {
        super(fm, 1);
        this.context = context;
        this.titleResIds = items;
        this.fragments = new SparseArray<>();
    }

}
