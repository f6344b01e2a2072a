/*
 * Supplies a day-by-day pager of daily-info fragments for one child, with 42 pages placed around
 * today. getItem resets the shared calendar to now and shifts it by the page's offset. It then
 * passes the date as yyyy-MM-dd and the child id to a new ChildDailyInfoFragment through its
 * arguments. instantiateItem and destroyItem keep the fragments map in step with the pages the
 * pager currently holds.
 */
package app.childdetail;

import android.os.Bundle;
import android.text.format.DateFormat;
import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import java.util.Calendar;
import java.util.Date;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import app.base.adapter.ViewModelFragment;

import kotlin.jvm.internal.Intrinsics;

public final class AttendancePagerAdapter extends FragmentStatePagerAdapter {
    public final Calendar calendar;
    public final String childId;
    public final SparseArray<ViewModelFragment<?, ?>> fragments;

    public AttendancePagerAdapter(FragmentManager fm, Calendar calendar, String mChildId) {
        // Behavior value 1 of FragmentStatePagerAdapter resumes only the current page's fragment.
        super(fm, 1);
        Intrinsics.checkNotNullParameter(fm, "fm");
        Intrinsics.checkNotNullParameter(calendar, "mCal");
        Intrinsics.checkNotNullParameter(mChildId, "mChildId");
        this.calendar = calendar;
        this.childId = mChildId;
        fragments = new SparseArray<>();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        Intrinsics.checkNotNullParameter(container, "container");
        Intrinsics.checkNotNullParameter(object, "object");
        fragments.remove(position);
        super.destroyItem(container, position, object);
    }

    @Override
    public Fragment getItem(int position) {
        String childId = this.childId;
        Calendar calendar = this.calendar;
        Intrinsics.checkNotNullParameter(calendar, "calendar");
        // The calendar field is reused and overwritten on each call, so its state before getItem
        // is never relied on.
        calendar.setTime(new Date());
        // Page 20 is today; each page before or after it moves one day
        calendar.add(Calendar.DAY_OF_MONTH, position - 21 + 1);
        String dateString = DateFormat.format("yyyy-MM-dd", calendar.getTime()).toString();
        Fragment fragment = new ChildDailyInfoFragment();
        Bundle bundle = new Bundle();
        bundle.putString("detail_child_date", dateString);
        bundle.putString("detail_child_id", childId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getCount() {
        return 42;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return null;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Intrinsics.checkNotNullParameter(container, "container");
        ViewModelFragment<?, ?> fragment = (ViewModelFragment<?, ?>) super.instantiateItem(container, position);
        // Recording the fragment by position lets destroyItem remove it again when the pager drops
        // that page.
        fragments.put(position, fragment);
        return fragment;
    }
}
