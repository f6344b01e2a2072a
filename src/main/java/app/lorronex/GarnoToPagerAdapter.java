/*
 * A pager adapter that builds a new CasualWeekFragment for each position and stores the entity at
 * that position in the fragment's arguments. A null list gives zero pages.
 */
package app.lorronex;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import au.com.dortelio.entity.GarnoToEntity;

import java.util.List;

import androidx.fragment.app.FragmentManager;
import v.o.d.x_2;

import kotlin.jvm.internal.Intrinsics;

/**
 * Pages one CasualWeekFragment per GarnoToEntity.
 */
public final class GarnoToPagerAdapter extends x_2 {

    public final List<GarnoToEntity> items;

    @Override
    public Fragment getItem(int position) {
        List<GarnoToEntity> list = items;
        // Throws if the list is null; in that case getCount reports zero pages.
        Intrinsics.checkNotNull(list);
        GarnoToEntity entity = list.get(position);
        Fragment fragment = new CasualWeekFragment();
        Bundle bundle = new Bundle();
        // This key must match the one CasualWeekFragment.onViewReady reads, or the page shows no
        // dates.
        bundle.putSerializable("BUNDLE_CASUAL_WEEK", entity);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getCount() {
        List<GarnoToEntity> list = items;
        return list != null ? list.size() : 0;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // No page has a title.
        return null;
    }

    public GarnoToPagerAdapter(FragmentManager fm, List<GarnoToEntity> items) {
        super(fm, 0);
        Intrinsics.checkNotNullParameter(fm, "fm");
        this.items = items;
    }
}
