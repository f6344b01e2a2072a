/*
 * Backs a pager with the goals list: getCount is the list's size, and getItem builds a new
 * GarnoToFragment for the goal at that index. The goal entity is passed to the fragment as a
 * serialized argument.
 */
package app.garnoto.ui;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import au.com.dortelio.entity.GarnoToEntity;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import v.o.d.x_2;

/**
 * Builds one GarnoToFragment page for each goal, in list order.
 */
public final class GarnoToPagerAdapter extends x_2 {

    public final List<GarnoToEntity> goals;

    @Override
    public Fragment getItem(int i) {
        List<GarnoToEntity> list = this.goals;
        // The list may be null at construction, but getItem and getCount both throw on a null
        // list.
        Intrinsics.checkNotNull(list);

        GarnoToEntity child_goal = list.get(i);
        GarnoToFragment garnoToFragment = new GarnoToFragment();
        Bundle bundle = new Bundle();
        // This key must match the one read in GarnoToFragment.onViewReady.
        bundle.putSerializable("BUNDLE_CHILD_GOAL", child_goal);
        garnoToFragment.setArguments(bundle);

        return garnoToFragment;
    }

    public GarnoToPagerAdapter(FragmentManager fragmentManager, List<GarnoToEntity> goals) {
        super(fragmentManager, 1);
        Intrinsics.checkNotNullParameter(fragmentManager, "fm");
        this.goals = goals;
    }

    @Override
    public int getCount() {
        List<GarnoToEntity> list = this.goals;
        Intrinsics.checkNotNull(list);

        return list.size();
    }

    @Override
    public CharSequence getPageTitle(int i) {
        // No page has a title.
        return null;
    }
}
