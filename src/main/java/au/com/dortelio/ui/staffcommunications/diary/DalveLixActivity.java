/*
 * Staff diary screen with two tabs, calendar and tasks, each backed by a fragment held in
 * DiaryPagerAdapter. initViews builds the adapter and a custom view for each tab, then calls
 * loadDiaries. loadDiaries shows progress and enqueues the diary request with the session's centre
 * id, user id and token. showDiaries hands a loaded list to every DiaryFragment, and
 * showUpdateResult sets the badge on the second tab. The toolbar filter button is visible only on
 * tab index 1, and its popup either filters the current fragment's diaries through
 * DiaryStaffFilter or restores the full list.
 */
package au.com.dortelio.ui.staffcommunications.diary;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import au.com.dortelio.entity.DiaryEntity;
import au.com.dortelio.mvvm.base.BaseViewModelActivity;
import au.com.dortelio.ui.staffcommunications.diaryadd.AddDalveLixActivity;
import au.com.dortelio.ui.view.CustomClickTextView;
import au.com.dortelio.ui.view.CustomTextView;

import com.google.android.material.tabs.TabLayout;

import app.core.ViewIds;
import app.base.BaseView;
import app.base.adapter.BaseFragment;
import app.network.DataService;
import app.diary.staff.DiaryLoadCallback2;
import app.diary.staff.DiaryFragment;
import app.diary.staff.DiaryListView;
import app.diary.staff.DiaryLoadCallback;
import app.diary.staff.DiaryPagerAdapter;
import app.diary.staff.DiaryPresenter;
import app.diary.staff.DiaryStaffFilter;
import app.session.SessionPrefsKt;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class DalveLixActivity extends BaseViewModelActivity<DiaryListView, DiaryPresenter> implements DiaryListView {

  /**
   * Lazily created by findCachedView and maps a view id to its view, used for the pager, tab
   * layout and toolbar buttons.
   */
  public HashMap viewCache86;
  /**
   * Assigned in initViews. Each read checks it and throws an uninitialized-property exception
   * named "mAdapter" if it is still null.
   */
  public DiaryPagerAdapter pagerAdapter;

  /**
   * Progress is shown only when the presenter has a view, so attachView in initViews must run
   * before this call. The response goes to DiaryLoadCallback2, which receives both the presenter
   * and this activity.
   */
  public final void loadDiaries() {
    final DiaryPresenter presenter = this.getViewModel();
    Intrinsics.checkNotNullParameter(this, "act");
    final BaseView view = presenter.view;
    if (view != null) {
      view.showProgress();
    }
    new DataService().dataApi.getDalveLix(SessionPrefsKt.getCentreId(), SessionPrefsKt.getUserId(), SessionPrefsKt.getUserToken())
        .enqueue(new DiaryLoadCallback2(presenter, this));
  }

  /**
   * If the pager has no adapter yet, the list is dropped. Otherwise the same list goes to every
   * DiaryFragment slot up to getCount, and null slots are skipped.
   */
  @Override
  public void showDiaries(final List<DiaryEntity> list) {
    Intrinsics.checkNotNullParameter(list, "diaries");
    final View fixCachedView = this.findCachedView(ViewIds.dalveLixViewPager);
    Intrinsics.checkNotNullExpressionValue(fixCachedView, "dalveLixViewPager");
    final DiaryPagerAdapter diaryPagerAdapter = (DiaryPagerAdapter)((ViewPager)fixCachedView).getAdapter();
    if(null == diaryPagerAdapter){
      return;
    }

    final int count = diaryPagerAdapter.getCount();
    for (int i = 0; i < count; ++i) {
      final BaseFragment baseFragment = diaryPagerAdapter.fragments.get(i);
      if(null == baseFragment){
        continue;
      }
      if (baseFragment != null && baseFragment instanceof DiaryFragment) {
        ((DiaryFragment)baseFragment).showDiaries(list);
      }
    }
  }

  @Override
  public void showUpdateResult(final boolean updated, final int count) {

    // Index 1 is the tasks tab, following the title order set in initViews. A missing tab, custom
    // view or badge view makes the method return without changes.
    final TabLayout.Tab tab = ((TabLayout) this.findCachedView(ViewIds.dalveLixTabLayout)).getTabAt(1);
    if(null == tab)
    {
      return;
    }

    final View customView = tab.getCustomView();
    if(null == customView)
    {
      return;
    }
    final TextView textView = (TextView)customView.findViewById(au.com.dortelio.eu.R.id.diary_tab_tv_badge);

    if(null == textView){
      return;
    }

    TextView textView2;
    int visibility;

    // A positive count shows its value, so 3 gives "3" and the badge becomes visible
    // (VISIBLE). A count of 0 or less hides the badge (GONE) and leaves its text unchanged.
    if (count > 0) {
      textView2 = (CustomClickTextView)textView.findViewById(ViewIds.diary_tab_tv_badge);
      Intrinsics.checkNotNullExpressionValue((Object)textView2, "view.diary_tab_tv_badge");
      textView2.setText(String.valueOf(count));
      textView2 = (CustomClickTextView)textView.findViewById(ViewIds.diary_tab_tv_badge);
      Intrinsics.checkNotNullExpressionValue((Object)textView2, "view.diary_tab_tv_badge");
      visibility = 0;
    }
    else{
      textView2 = (CustomClickTextView)textView.findViewById(ViewIds.diary_tab_tv_badge);
      Intrinsics.checkNotNullExpressionValue((Object)textView2, "view.diary_tab_tv_badge");
      visibility = 8;
    }

    textView2.setVisibility(visibility);

  }

  @Override
  public void initViews(final Bundle bundle) {

    super.initViews(bundle);
    this.attachView((DiaryListView)this);
    this.getWindow().setSoftInputMode(16);

    // The title order fixes the tab order: index 0 is the calendar and index 1 is tasks. The tab
    // icons, the badge and the filter button all rely on this order.
    final Integer[] titles = { au.com.dortelio.eu.R.string.diary_calendar, au.com.dortelio.eu.R.string.diary_tasks };
    Intrinsics.checkNotNullParameter(titles, "elements");
    final z.k.c titleCollection = new z.k.c<>(titles, true);
    // The titles are copied into an ArrayList, which the adapter receives together with the
    // support fragment manager.
    final ArrayList mTitles = new ArrayList<>(titleCollection);
    final FragmentManager fragmentManager = this.getSupportFragmentManager();
    Intrinsics.checkNotNullExpressionValue(fragmentManager, "supportFragmentManager");
    this.pagerAdapter = new DiaryPagerAdapter(this, fragmentManager, mTitles);
    final View fixCachedView = this.findCachedView(ViewIds.dalveLixViewPager);
    Intrinsics.checkNotNullExpressionValue(fixCachedView, "dalveLixViewPager");
    final ViewPager viewPager = (ViewPager)fixCachedView;
    final DiaryPagerAdapter pagerAdapter = this.pagerAdapter;
    if (pagerAdapter == null) {
      Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
      throw null;
    }
    viewPager.setAdapter(pagerAdapter);

    ((TabLayout)this.findCachedView(ViewIds.dalveLixTabLayout)).setupWithViewPager((ViewPager)this.findCachedView(ViewIds.dalveLixViewPager));
    final LayoutInflater inflater = LayoutInflater.from(this);
    final View fixCachedView3 = this.findCachedView(ViewIds.dalveLixTabLayout);
    Intrinsics.checkNotNullExpressionValue(fixCachedView3, "dalveLixTabLayout");
    // each tab gets a custom view with an icon and a title
    for (int tabCount = ((TabLayout)fixCachedView3).getTabCount(), position = 0; position < tabCount; ++position){
      // Position 0 gets the calendar icon and any other position gets the note icon, so with two
      // titles tab 1 shows the note icon.
      final int asset_index_calendar = (position != 0) ? au.com.dortelio.eu.R.drawable.ic_action_note : au.com.dortelio.eu.R.drawable.ic_tab_calendar;
      final View fixCachedView4 = this.findCachedView(ViewIds.dalveLixTabLayout);
      // Inflated with attachToRoot false, because the view is handed to the tab through
      // setCustomView rather than added to the layout.
      final View tabView = inflater.inflate(au.com.dortelio.eu.R.layout.layout_diary_tab, (TabLayout)fixCachedView4, false);

      Intrinsics.checkNotNullExpressionValue(tabView, "view");

      ((ImageView)tabView.findViewById(ViewIds.diary_tab_imv)).setImageResource(asset_index_calendar);
      final TextView textView = (CustomClickTextView)tabView.findViewById(ViewIds.diary_tab_tv_text);
      Intrinsics.checkNotNullExpressionValue(textView, "view.diary_tab_tv_text");
      final DiaryPagerAdapter pagerAdapter2 = this.pagerAdapter;
      if(null == pagerAdapter2){
        Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
        throw null;
      }

      // Uses the adapter's title for the same position, so the label matches the page.
      textView.setText(pagerAdapter2.getPageTitle(position));
      final TabLayout tabLayout = (TabLayout)this.findCachedView(ViewIds.dalveLixTabLayout);
      if (tabLayout.getTabAt(position) != null) {
        final TabLayout tabLayout2 = (TabLayout)this.findCachedView(ViewIds.dalveLixTabLayout);
        final TabLayout.Tab tab = tabLayout2.getTabAt(position);
        if(tab != null)
        {
          tab.setCustomView(tabView);
        }

      }
    }

    // Runs after the adapter and tabs exist, so the fragments are in place when the diaries
    // arrive.
    this.loadDiaries();
    // A push launch opens the tasks tab. The page change listener is added only after this, so the
    // filter button is made visible here directly.
    if (this.getIntent().getBooleanExtra("intent_open_from_push", false)) {
      final ImageButton imageButton = (ImageButton)this.findCachedView(ViewIds.toolbar_btn_filter);
      Intrinsics.checkNotNullExpressionValue(imageButton, "toolbar_btn_filter");
      imageButton.setVisibility(View.VISIBLE);
      final ViewPager viewPager2 = (ViewPager)this.findCachedView(ViewIds.dalveLixViewPager);
      Intrinsics.checkNotNullExpressionValue(viewPager2, "dalveLixViewPager");
      viewPager2.setCurrentItem(1);
    }

    ((ViewPager)this.findCachedView(ViewIds.dalveLixViewPager)).addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

      @Override
      public void onPageScrolled(final int position, final float offset, final int offsetPixels) {
      }

      @Override
      public void onPageScrollStateChanged(final int state) {
      }

      @Override
      public void onPageSelected(final int position) {
        // the filter button is only shown on the tasks tab
        final ImageButton imageButton = (ImageButton)DalveLixActivity.this.findCachedView(ViewIds.toolbar_btn_filter);
        Intrinsics.checkNotNullExpressionValue((Object)imageButton, "toolbar_btn_filter");

        imageButton.setVisibility((position == 1) ? 0 : 8);
      }
    });

    ((ImageButton)this.findCachedView(ViewIds.toolbar_btn_filter)).setOnClickListener((View.OnClickListener)new View.OnClickListener() {

      @Override
      public final void onClick(final View view) {
        // Anchored to the filter button, and inflated from the task_filter menu below before it is
        // shown.
        final PopupMenu popupMenu = new PopupMenu(DalveLixActivity.this, (ImageButton)DalveLixActivity.this.findCachedView(ViewIds.toolbar_btn_filter));
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

          @Override
          public final boolean onMenuItemClick(final MenuItem menuItem) {
            Intrinsics.checkNotNullParameter((Object)menuItem, "item");
            final DiaryPagerAdapter pagerAdapter = DalveLixActivity.this.pagerAdapter;
            if (pagerAdapter == null) {
              Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
              throw null;
            }

            final View fixCachedView = DalveLixActivity.this.findCachedView(ViewIds.dalveLixViewPager);
            Intrinsics.checkNotNullExpressionValue(fixCachedView, "dalveLixViewPager");
            final int currentItem = ((ViewPager)fixCachedView).getCurrentItem();

            // Uses the fragment on the current page. A null slot ends the click without any
            // filtering.
            final DiaryFragment diaryFragment = (DiaryFragment)pagerAdapter.fragments.get(currentItem);

            if(null == diaryFragment){
              return false;
            }

            // True only for the my-tasks item. Any other item restores the fragment's full diary
            // list through setupAdapter.
            final boolean myTasks = (menuItem.getItemId() == au.com.dortelio.eu.R.id.item_my_tasks);

            if(myTasks){
              // Filtering runs on the io scheduler and the result is delivered on the main thread
              // to DiaryLoadCallback with code 1. The subscription is kept in the fragment's
              // disposables.
              diaryFragment.disposables.add(x.a.d_2.d(diaryFragment.diaries).filter(DiaryStaffFilter.INSTANCE).toList()
                  .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                  .subscribe(new DiaryLoadCallback(1, diaryFragment)));
            }
            else{
              diaryFragment.setupAdapter(diaryFragment.diaries);
            }
            // Both branches report the click as not consumed.
            return false;
          }
        });
        popupMenu.inflate(au.com.dortelio.eu.R.menu.task_filter);
        popupMenu.show();
      }
    });

  }

  @Override
  public Class<DiaryPresenter> getViewModelClass() {
    return DiaryPresenter.class;
  }

  /**
   * Same lazy id-to-view cache as the splash screen: a miss calls findViewById and stores the
   * result, including null.
   */
  @Override
  public View findCachedView(final int i) {
    if (this.viewCache86 == null) {
      this.viewCache86 = new HashMap();
    }
    View view;
    if ((view = (View)this.viewCache86.get((Object)i)) == null) {
      view = this.findViewById(i);
      this.viewCache86.put((Object)i, (Object)view);
    }
    return view;
  }

  @Override
  public int getLayoutResId() {
    // Sets the screen name from the diary title string as a side effect before returning the
    // layout.
    final String string = this.getString(au.com.dortelio.eu.R.string.staff_communication_diary);
    Intrinsics.checkNotNullExpressionValue(string, "getString(R.string.staff_communication_diary)");
    this.setScreenName(string);
    return au.com.dortelio.eu.R.layout.activity_staff_diary;
  }

  /**
   * Opens the screen for adding a new diary entry.
   */
  @Override
  public void openReports() {
    this.startActivity(new Intent(this, AddDalveLixActivity.class));
  }

  @Override
  public void setupToolbar() {
    // After the base setup, replaces the left, right and filter icons with back, add and filter,
    // and sets the diary title.
    super.setupToolbar();
    ((ImageButton)this.findCachedView(ViewIds.toolbar_btn_left)).setImageResource(au.com.dortelio.eu.R.drawable.ic_action_back);
    ((ImageButton)this.findCachedView(ViewIds.toolbar_btn_right)).setImageResource(au.com.dortelio.eu.R.drawable.ic_action_add);
    ((ImageButton)this.findCachedView(ViewIds.toolbar_btn_filter)).setImageResource(au.com.dortelio.eu.R.drawable.ic_action_filter);
    ((CustomTextView)this.findCachedView(ViewIds.toolbar_txt_title)).setText(au.com.dortelio.eu.R.string.staff_communication_diary);
  }
}
