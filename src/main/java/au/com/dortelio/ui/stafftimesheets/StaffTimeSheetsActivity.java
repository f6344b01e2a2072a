/*
 * Shows staff timesheets as a swipeable pager of days, with tabs linked to it. initViews links the
 * tabs, shows progress and, after a 300 ms delay on the main thread, builds the day list. It then
 * passes that list through the presenter's view to showDates, which creates the pager adapter,
 * opens on today and hides progress. The static sortMode is shared by every instance: the toolbar
 * button flips it, and setupToolbar reads it so a recreated screen shows the matching icon.
 */
package au.com.dortelio.ui.stafftimesheets;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageButton;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import app.base.BaseViewModel;
import app.core.ViewIds;
import app.feature.roster.RosterSortPresenter;
import app.feature.roster.RosterSortView;
import app.feature.roster.TimeSheetPagerAdapter;

import au.com.dortelio.entity.RosterEntity;
import au.com.dortelio.eu.R;
import au.com.dortelio.mvvm.base.BaseViewModelActivity;
import au.com.dortelio.ui.view.CustomTextView;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

final public class StaffTimeSheetsActivity extends BaseViewModelActivity<RosterSortView, RosterSortPresenter> implements RosterSortView {
  /**
   * Holds 0 or 1; setupToolbar treats any value other than 1 like 0, and openReports turns it into
   * 1.
   */
  public static int sortMode;
  public HashMap viewCache;

  /**
   * Rosters are not handled by this screen; the method does nothing.
   */
  @Override public void showRosters(final List<RosterEntity> list) {
  }

  @Override public Class<RosterSortPresenter> getViewModelClass() {
    return RosterSortPresenter.class;
  }

  @Override public void showDates(final List<? extends Date> list) {
    final FragmentManager fragmentManager = this.getSupportFragmentManager();
    final TimeSheetPagerAdapter adapter = new TimeSheetPagerAdapter(fragmentManager, list);
    final ViewPager viewPager = (ViewPager)this.findCachedView(ViewIds.staff_time_sheets_viewpager);
    viewPager.setAdapter(adapter);
    final ViewPager viewPager2 = (ViewPager)this.findCachedView(ViewIds.staff_time_sheets_viewpager);
    // the date list starts 370 days back, so this page is today
    viewPager2.setCurrentItem(370);
    final ViewPager viewPager3 = (ViewPager)this.findCachedView(ViewIds.staff_time_sheets_viewpager);
    // Keeps two pages on each side of the current day built, so neighbouring days are ready when
    // swiping.
    viewPager3.setOffscreenPageLimit(2);
    // The progress shown in initViews is cleared only here, so it stays up until the dates arrive.
    this.hideProgress();
  }

  @Override public View findCachedView(final int i) {
    if (this.viewCache == null) {
      this.viewCache = new HashMap();
    }
    View value;
    if ((value = (View)this.viewCache.get(Integer.valueOf(i))) == null) {
      value = this.findViewById(i);
      this.viewCache.put(Integer.valueOf(i), value);
    }
    return value;
  }

  @Override public int getLayoutResId() {
    return R.layout.activity_staff_time_sheets;
  }

  @Override public void initViews(final Bundle bundle) {
    super.initViews(bundle);
    this.attachView(this);
    ((TabLayout)this.findCachedView(ViewIds.staff_time_sheets_tab)).setupWithViewPager((ViewPager)this.findCachedView(ViewIds.staff_time_sheets_viewpager));
    this.showProgress();
    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
      @Override public void run() {
        final BaseViewModel viewModel = StaffTimeSheetsActivity.this.getViewModel();
        final ArrayList<Date> dates = new ArrayList<Date>();
        // one date per day, from 370 days back to 60 days ahead
        final Calendar calendar = Calendar.getInstance();
        // Worked count: 370 days before today, then today itself at index 370, then 60 more days,
        // for 431 entries in all.
        calendar.add(5, -370);
        for (int i = 1; i <= 370; i++) {
          dates.add(calendar.getTime());
          calendar.add(5, 1);
        }
        dates.add(calendar.getTime());
        for (int i = 1; i <= 60; i++) {
          calendar.add(5, 1);
          dates.add(calendar.getTime());
        }
        // The view is read when the Runnable runs, not when it was posted, so a view detached
        // during the delay receives no dates.
        final RosterSortView view = (RosterSortView)viewModel.view;
        if (view != null) {
          view.showDates(dates);
        }
      }
    }, 300L);
  }

  @Override public void openReports() {
    // Toggles between the two modes; the icon set afterwards matches the order now in effect.
    if (StaffTimeSheetsActivity.sortMode == 1) {
      StaffTimeSheetsActivity.sortMode = 0;
      ((ImageButton)this.findCachedView(ViewIds.toolbar_btn_right)).setImageResource(R.drawable.ic_action_sort_num);
    }
    else {
      StaffTimeSheetsActivity.sortMode = 1;
      ((ImageButton)this.findCachedView(ViewIds.toolbar_btn_right)).setImageResource(R.drawable.ic_action_sort_alphabet);
    }
    // After the mode and icon change, an Intent with action intent_staff_time_sheet_sort is passed
    // to v.s.a.a.a(this).c.
    v.s.a.a.a(this).c(new Intent("intent_staff_time_sheet_sort"));
  }

  /**
   * Loading state is not shown by this screen; the method does nothing.
   */
  @Override public void setLoading(final boolean b) {
  }

  @Override public void setupToolbar() {
    super.setupToolbar();
    ((CustomTextView)this.findCachedView(ViewIds.toolbar_txt_title)).setText(R.string.staff_time_sheets);
    ((ImageButton)this.findCachedView(ViewIds.toolbar_btn_left)).setImageResource(R.drawable.ic_action_back);
    // Uses the same icon rule as openReports, so the toolbar matches sortMode when the screen is
    // built again.
    int imageResource = R.drawable.ic_action_sort_num;
    if (StaffTimeSheetsActivity.sortMode == 1) {
      imageResource = R.drawable.ic_action_sort_alphabet;
    }
    ((ImageButton)this.findCachedView(ViewIds.toolbar_btn_right)).setImageResource(imageResource);
  }
}
