/*
 * Pager adapter that makes one StaffDetailFragment per staff member. Each member is passed in a
 * Bundle under "INTENT_STAFF", which the fragment reads in onViewReady.
 */
package app.staff.ui;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import au.com.dortelio.entity.UserEntity;

import java.util.List;

import androidx.fragment.app.FragmentManager;
import v.o.d.u_2;

public final class StaffPagerAdapter extends u_2 {
    public final List<UserEntity> staffList;

    public StaffPagerAdapter(FragmentManager fragmentManager, List<UserEntity> list) {
        super(fragmentManager, 1);
        this.staffList = list;
    }

    @Override
    public int getCount() {
        // A null or empty list gives 0 pages, so a missing list shows nothing instead of failing.
        List<UserEntity> list = this.staffList;
        boolean isNullOrEmpty = true;

        if (list != null && !list.isEmpty()) {
            isNullOrEmpty = false;
        }

        if (isNullOrEmpty) {
            return 0;
        }

        return this.staffList.size();
    }

    @Override
    public Fragment getItem(int position) {
        List<UserEntity> list = this.staffList;
        // A position outside the list throws IndexOutOfBoundsException.
        UserEntity staffEntity = list.get(position);
        StaffDetailFragment fragment = new StaffDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("INTENT_STAFF", staffEntity);
        fragment.setArguments(bundle);

        return fragment;
    }

    /**
     * No page has a title.
     */
    @Override
    public CharSequence getPageTitle(int i) {
        return null;
    }
}
