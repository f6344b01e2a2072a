/*
 * Shows one child's injury reports as swipeable pages and controls the toolbar for the page on
 * screen. initViews checks for the child id in the intent, sets up the toolbar and pager
 * listeners, and queues a report request whose InjuryListCallback is bound to the presenter.
 * showInjuries takes the loaded list, sorts it, builds the adapter, picks the opening page and
 * calls updatePageControls. updatePageControls runs again on every page change. It sets whether
 * the edit button shows, reports the page as viewed for parent users and sets the arrow
 * visibility. The edit button opens InjuryReportActivity with request code 1, and onActivityResult
 * writes the edited report back into the shared injuries list.
 */
package au.com.dortelio.ui.injurydetails;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import au.com.dortelio.entity.InjuryEntity;
import au.com.dortelio.mvvm.base.BaseViewModelActivity;
import au.com.dortelio.ui.injuryreport.InjuryReportActivity;
import au.com.dortelio.ui.main.MainActivity;
import au.com.dortelio.ui.view.CustomTextView;
import au.com.dortelio.ui.view.DisablePagingViewPager;

import com.google.gson.JsonObject;
import com.tbuonomo.viewpagerdotsindicator.DotsIndicator;

import app.core.ViewIds;
import app.base.BaseView;
import app.base.adapter.BaseFragment;
import app.network.DataService;
import app.injury.detail.InjuryListCallback;
import app.injury.detail.InjuryListPresenter;
import app.injury.detail.InjuryListView;
import app.injury.detail.InjuryPagerAdapter;
import app.injury.detail.NoOpResponseCallback;
import app.session.Prefs;
import app.session.SessionPrefsKt;

import helper.common.data.lists.ListUtils;
import outline.JsonBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Objects;

public final class InjuryDetailActivity extends BaseViewModelActivity<InjuryListView, InjuryListPresenter> implements InjuryListView {

    public static final int INITIAL_PAGE = 0;
    /**
     * Null until showInjuries gets a non-empty list, and updatePageControls returns early while it
     * is null. Its indices match pager positions because the list is sorted before it is stored.
     */
    public ArrayList<InjuryEntity> injuries;
    /**
     * Built in showInjuries. openReports and onActivityResult use it directly, so they need a
     * non-empty list to have been shown first.
     */
    public InjuryPagerAdapter pagerAdapter;
    /**
     * Maps view ids to views, filled lazily by findCachedView.
     */
    public HashMap<Integer, View> viewCache48;

    /**
     * Works out all toolbar and arrow state from the current pager position alone, so it can run
     * both after the list loads and on every page selection.
     */
    public final void updatePageControls() {
        if (injuries == null) {
            return;
        }
        ViewPager pager = (DisablePagingViewPager) findCachedView(ViewIds.injury_detail_viewpager);
        int currentItem = pager.getCurrentItem();
        // Stops when the pager position has no matching report, for example position 2 in a
        // two-item list.
        if (injuries.size() <= currentItem) {
            return;
        }
        String userType = "";
        // Each preference read first resets the static Prefs.preferences and Prefs.editor from
        // Prefs.context, or clears both when there is no context, so a read then falls back to "".
        Context staffContext = Prefs.context;
        if (staffContext != null) {
            SharedPreferences sharedPreferences = staffContext.getSharedPreferences(Prefs.CUSTOM_SHARED_PREFERENCES, 0);
            Prefs.preferences = sharedPreferences;
            Prefs.editor = sharedPreferences.edit();
        } else {
            Prefs.editor = null;
            Prefs.preferences = null;
        }
        SharedPreferences staffPrefs = Prefs.preferences;
        String staffType;
        // A missing preference store or a null value both give "", which never equals "admin".
        if (staffPrefs == null || (staffType = staffPrefs.getString("pref_staff_type", "")) == null) {
            staffType = "";
        }
        InjuryEntity entity = injuries.get(currentItem);
        ImageButton button = (ImageButton) findCachedView(ViewIds.toolbar_btn_filter);
        CharSequence parentSignature = entity.getParentSignature();
        int visibility;
        // Editing is only offered while the parent has not signed, to admins or the reporting staff member
        if (parentSignature == null || parentSignature.length() == 0) {
            if (!Objects.equals(staffType, "admin")) {
                Context userContext = Prefs.context;
                if (userContext != null) {
                    SharedPreferences sharedPreferences = userContext.getSharedPreferences(Prefs.CUSTOM_SHARED_PREFERENCES, 0);
                    Prefs.preferences = sharedPreferences;
                    Prefs.editor = sharedPreferences.edit();
                } else {
                    Prefs.editor = null;
                    Prefs.preferences = null;
                }
                SharedPreferences userPrefs = Prefs.preferences;
                String userId;
                if (userPrefs == null || (userId = userPrefs.getString("pref_user_id", "")) == null) {
                    userId = "";
                }
                if (!Objects.equals(userId, entity.getStaffId())) {
                    // 8 and 0 are View.GONE and View.VISIBLE. For an unsigned report, a non-admin
                    // sees the edit button only when their stored user id equals the report's
                    // staff id.
                    visibility = 8;
                } else {
                    visibility = 0;
                }
            } else {
                visibility = 0;
            }
        } else {
            // Once a parent signature exists, the button is hidden for every user type, admins
            // included.
            visibility = 8;
        }
        button.setVisibility(visibility);
        Context typeContext = Prefs.context;
        if (typeContext != null) {
            SharedPreferences sharedPreferences = typeContext.getSharedPreferences(Prefs.CUSTOM_SHARED_PREFERENCES, 0);
            Prefs.preferences = sharedPreferences;
            Prefs.editor = sharedPreferences.edit();
        } else {
            Prefs.editor = null;
            Prefs.preferences = null;
        }
        SharedPreferences typePrefs = Prefs.preferences;
        if (typePrefs != null) {
            String storedType = typePrefs.getString("pref_user_type", "");
            if (storedType != null) {
                userType = storedType;
            }
        }
        // Parents (or an unknown user type) mark the shown report as viewed
        if (userType.length() == 0 || userType.equalsIgnoreCase("parent")) {
            InjuryListPresenter presenter = getViewModel();
            String id = entity.getId();
            // The payload names the report and the session user, token, centre and parent name
            // taken from SessionPrefsKt.
            JsonObject object = new JsonObject();
            object.addProperty("Id", id);
            object.addProperty("UserId", SessionPrefsKt.getUserId());
            object.addProperty("Token", SessionPrefsKt.getUserToken());
            object.addProperty("CentreId", SessionPrefsKt.getCentreId());
            object.addProperty("ParentName", SessionPrefsKt.getFullName());
            JsonObject body = JsonBuilder.wrapWithProperty(object, "Viewed", "yes", "incident", object);
            // Queued asynchronously, and NoOpResponseCallback receives the outcome. Because this
            // runs on each page selection, revisiting a page sends the viewed update again.
            new DataService().dataApi.updateInjuryReport(body).enqueue(new NoOpResponseCallback());
        }
        // The arrows keep their layout space, so the pager does
        // not shift when they hide.
        if (injuries.size() == 1) {
            ImageView left = (ImageView) findCachedView(ViewIds.injury_detail_imv_left);
            left.setVisibility(View.INVISIBLE);
            ImageView right = (ImageView) findCachedView(ViewIds.injury_detail_imv_right);
            right.setVisibility(View.INVISIBLE);
            return;
        }
        // On the last page only the left arrow shows; with three reports, position 2 hides the
        // right arrow.
        if (currentItem == injuries.size() - 1) {
            ImageView left = (ImageView) findCachedView(ViewIds.injury_detail_imv_left);
            left.setVisibility(View.VISIBLE);
            ImageView right = (ImageView) findCachedView(ViewIds.injury_detail_imv_right);
            right.setVisibility(View.INVISIBLE);
        } else {
            // The first of several pages hides the left arrow, and any middle page shows both
            // arrows.
            if (currentItem == 0) {
                ImageView left = (ImageView) findCachedView(ViewIds.injury_detail_imv_left);
                left.setVisibility(View.INVISIBLE);
            } else {
                ImageView left = (ImageView) findCachedView(ViewIds.injury_detail_imv_left);
                left.setVisibility(View.VISIBLE);
            }
            ImageView right = (ImageView) findCachedView(ViewIds.injury_detail_imv_right);
            right.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initViews(Bundle bundle) {
        super.initViews(bundle);
        attachView(this);
        // The child id is required for the request, so the activity closes at once without it.
        String stringExtra = getIntent().getStringExtra("intent_injury_child");
        if (stringExtra == null || stringExtra.length() == 0) {
            finish();
            return;
        }
        ImageButton filterButton = (ImageButton) findCachedView(ViewIds.toolbar_btn_filter);
        // The edit button starts out gone, and updatePageControls later decides whether it shows
        // for the selected report.
        filterButton.setVisibility(View.GONE);
        ImageButton rightButton = (ImageButton) findCachedView(ViewIds.toolbar_btn_right);
        rightButton.setVisibility(View.VISIBLE);
        ((CustomTextView) findCachedView(ViewIds.toolbar_txt_title)).setText(au.com.dortelio.eu.R.string.injury_reports);
        ((ImageButton) findCachedView(ViewIds.toolbar_btn_filter)).setImageResource(au.com.dortelio.eu.R.drawable.ic_action_edit);
        ((ImageButton) findCachedView(ViewIds.toolbar_btn_left)).setImageResource(au.com.dortelio.eu.R.drawable.ic_action_back);
        ((ImageButton) findCachedView(ViewIds.toolbar_btn_right)).setImageResource(au.com.dortelio.eu.R.drawable.ic_action_send);
        ((ImageButton) findCachedView(ViewIds.toolbar_btn_filter)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                ViewPager pager = (DisablePagingViewPager) InjuryDetailActivity.this.findCachedView(ViewIds.injury_detail_viewpager);
                int currentItem = pager.getCurrentItem();
                // The edit target is whichever report is on screen when the button is tapped.
                InjuryEntity entity = InjuryDetailActivity.this.injuries.get(currentItem);
                Intent intent = new Intent(InjuryDetailActivity.this, InjuryReportActivity.class);
                intent.putExtra("intent_injury_edit", entity.getId());
                // Request code 1 is the only code onActivityResult acts on.
                InjuryDetailActivity.this.startActivityForResult(intent, 1);
            }
        });
        ((DisablePagingViewPager) findCachedView(ViewIds.injury_detail_viewpager)).addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // This keeps the edit button, the viewed update and the arrows in step with each
                // swipe.
                InjuryDetailActivity.this.updatePageControls();
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

            @Override
            public void onPageScrollStateChanged(int state) {}
        });
        // attachView ran earlier, so the presenter's view is normally set here and the progress
        // indicator shows while the request is pending.
        InjuryListPresenter presenter = getViewModel();
        BaseView view = presenter.view;
        if (view != null) {
            view.showProgress();
        }
        InjuryListCallback callback = new InjuryListCallback(presenter);
        new DataService().dataApi.getChildrenInjuryReports(SessionPrefsKt.getCentreId(), SessionPrefsKt.getUserId(), SessionPrefsKt.getUserToken(), stringExtra).enqueue(callback);
        ViewPager pager = (DisablePagingViewPager) findCachedView(ViewIds.injury_detail_viewpager);
        // One offscreen page on each side keeps neighbouring report fragments alive while swiping.
        pager.setOffscreenPageLimit(1);
        ((DisablePagingViewPager) findCachedView(ViewIds.injury_detail_viewpager)).setPagingEnabled(true);
    }

    @Override
    public void hideKeyboardAndFinish() {
        // A launch from a push notification has no screen of the app behind it, so this opens
        // MainActivity on screen 0 with an empty timeline filter.
        if (getIntent().getBooleanExtra("intent_open_from_push", false)) {
            String filter = "";
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("intent_main_screen", 0);
            intent.putExtra("intent_open_from_push", false);
            intent.putExtra("intent_timeline_filter", filter);
            // 268468224 is FLAG_ACTIVITY_NEW_TASK combined with FLAG_ACTIVITY_CLEAR_TASK, so the
            // new MainActivity starts a fresh task.
            intent.setFlags(268468224);
            startActivity(intent);
            return;
        }
        finish();
    }

    @Override
    public void openReports() {
        InjuryPagerAdapter adapter = pagerAdapter;
        ViewPager pager = (DisablePagingViewPager) findCachedView(ViewIds.injury_detail_viewpager);
        int currentItem = pager.getCurrentItem();
        Object fragment = adapter.fragments.get(currentItem);
        ((BaseFragment) fragment).onPostCreate();
    }

    @Override
    public Class<InjuryListPresenter> getViewModelClass() {
        return InjuryListPresenter.class;
    }

    @Override
    public void showInjuries(ArrayList<InjuryEntity> list) {
        // A null or empty list swaps the pager, arrows, indicator and both toolbar actions for the
        // empty-state message.
        if (list == null || list.isEmpty()) {
            String childName = getIntent().getStringExtra("intent_injury_child_name");
            ((DisablePagingViewPager) findCachedView(ViewIds.injury_detail_viewpager)).setVisibility(View.GONE);
            ((CustomTextView) findCachedView(ViewIds.injury_detail_tv_empty)).setVisibility(View.VISIBLE);
            ((ImageView) findCachedView(ViewIds.injury_detail_imv_left)).setVisibility(View.GONE);
            ((ImageView) findCachedView(ViewIds.injury_detail_imv_right)).setVisibility(View.GONE);
            ((ImageButton) findCachedView(ViewIds.toolbar_btn_filter)).setVisibility(View.GONE);
            ((ImageButton) findCachedView(ViewIds.toolbar_btn_right)).setVisibility(View.GONE);
            ((DotsIndicator) findCachedView(ViewIds.view_pager_indicator)).setVisibility(View.GONE);
            CustomTextView emptyView = (CustomTextView) findCachedView(ViewIds.injury_detail_tv_empty);
            String format = getString(au.com.dortelio.eu.R.string.no_injury_report);
            // Fills the message format with the child's name from the intent, or "" when none was
            // passed.
            String text = String.format(Locale.US, format, childName == null ? "" : childName);
            emptyView.setText(text);
            return;
        }
        // Sorting happens before the list is stored and handed to the adapter, so injuries,
        // adapter and pager positions all share one order.
        ListUtils.orderList(list);
        injuries = list;
        ((CustomTextView) findCachedView(ViewIds.injury_detail_tv_empty)).setVisibility(View.GONE);
        ((DisablePagingViewPager) findCachedView(ViewIds.injury_detail_viewpager)).setVisibility(View.VISIBLE);
        FragmentManager fragmentManager = getSupportFragmentManager();
        pagerAdapter = new InjuryPagerAdapter(fragmentManager, injuries);
        ViewPager pager = (DisablePagingViewPager) findCachedView(ViewIds.injury_detail_viewpager);
        pager.setAdapter(pagerAdapter);
        String editId = getIntent().getStringExtra("intent_injury_edit");
        // Open the edited report if one was passed, otherwise the last one
        int selected = injuries.size() - 1;
        if (editId != null && editId.length() != 0) {
            int size = injuries.size();
            for (int i = 0; i < size; i++) {
                if (Objects.equals(injuries.get(i).getId(), editId)) {
                    selected = i;
                    break;
                }
            }
        }
        ViewPager selectedPager = (DisablePagingViewPager) findCachedView(ViewIds.injury_detail_viewpager);
        selectedPager.setCurrentItem(selected);
        ((DotsIndicator) findCachedView(ViewIds.view_pager_indicator)).setViewPager((DisablePagingViewPager) findCachedView(ViewIds.injury_detail_viewpager));
        // Called directly so the controls match the opening page even when no page-selected event
        // fires.
        updatePageControls();
    }

    @Override
    public View findCachedView(int id) {
        if (viewCache48 == null) {
            viewCache48 = new HashMap<>();
        }
        View view = viewCache48.get(id);
        if (view == null) {
            view = findViewById(id);
            viewCache48.put(id, view);
        }
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // -1 is RESULT_OK. The returned report replaces the one at the current position, on the
        // assumption that the pager has not moved since the edit started.
        if (resultCode == -1 && requestCode == 1) {
            ViewPager pager = (DisablePagingViewPager) findCachedView(ViewIds.injury_detail_viewpager);
            int currentItem = pager.getCurrentItem();
            InjuryEntity entity = (InjuryEntity) (intent != null ? intent.getSerializableExtra("intent_injury_edit") : null);
            if (entity != null) {
                injuries.set(currentItem, entity);
            }
            PagerAdapter adapter = pagerAdapter;
            // The adapter is notified even when no report came back, so the pages are redrawn from
            // the list either way.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onBackPressed() {
        hideKeyboardAndFinish();
    }

    @Override
    public int getLayoutResId() {
        // 16 is SOFT_INPUT_ADJUST_RESIZE, applied to the window as a side effect of the layout
        // lookup.
        getWindow().setSoftInputMode(16);
        return au.com.dortelio.eu.R.layout.activity_injury_detail;
    }

    @Override
    public void showUpdateResult(boolean b, boolean b2) {}
}
