/*
 * Pages through a list of dates, one StaffTimeSheetsFragment per date. getCount is the list's
 * size. getItem builds a fresh fragment whose arguments carry that date, formatted as yyyy-MM-dd,
 * under "BUNDLE_TIME_SHEET_DATE". getPageTitle formats the same date as a two-line tab label, so
 * page titles and fragments always match by position.
 */
package app.feature.roster;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import au.com.dortelio.ui.stafftimesheets.StaffTimeSheetsFragment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import androidx.fragment.app.FragmentManager;
import v.o.d.x_2;

import kotlin.jvm.internal.Intrinsics;

public final class TimeSheetPagerAdapter extends x_2 {
    public final List<Date> dates;

    public TimeSheetPagerAdapter(FragmentManager fm, List<? extends Date> dateRange) {
        super(fm, 1);
        Intrinsics.checkNotNullParameter(fm, "fm");
        Intrinsics.checkNotNullParameter(dateRange, "dateRange");
        // The caller's list is stored by reference through a cast, so positions are only valid
        // while that list keeps its size.
        this.dates = (List<Date>) dateRange;
    }

    @Override
    public Fragment getItem(int i) {
        // Locale.US keeps ASCII digits in the argument string whatever the device locale; the
        // fragment reads the date back by that key.
        String dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(this.dates.get(i));
        Intrinsics.checkNotNullExpressionValue(dateFormat, "df.format(dateRange[position])");
        Intrinsics.checkNotNullParameter(dateFormat, "date");
        Fragment timeSheetFragment = new StaffTimeSheetsFragment();
        Bundle timeSheetBundle = new Bundle();
        timeSheetBundle.putString("BUNDLE_TIME_SHEET_DATE", dateFormat);
        timeSheetFragment.setArguments(timeSheetBundle);
        return timeSheetFragment;
    }

    @Override
    public int getCount() {
        return this.dates.size();
    }

    @Override
    public CharSequence getPageTitle(int i) {
        // The pattern puts the weekday abbreviation on the first line and the month abbreviation
        // with a two-digit day on the second, in English month and day names.
        return new SimpleDateFormat("EEE \n MMM dd", Locale.US).format(this.dates.get(i));
    }
}
