/*
 * Shows a child's goals one per page in a pager, with the toolbar title and arrows tracking the
 * current page. initViews wires page changes to updateArrows and reads the child id from the
 * "intent_injury_child" extra. It then shows progress and requests that child's goals, passing the
 * response to a GarnoToCallback. showGoals, the GarnoToView callback, stores the goals in mGoals,
 * rebuilds the pager adapter and calls updateArrows, which reads mGoals at the pager's current
 * index. openReports starts AddGarnoToActivity. Views come through findCachedView, which keeps
 * each findViewById result in viewCache25.
 */
package au.com.dortelio.ui.garnoto.goals;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.garnoto.ui.GarnoToCallback;
import app.garnoto.ui.GarnoToPagerAdapter;
import app.garnoto.ui.GarnoToPresenter;
import app.garnoto.ui.GarnoToView;
import app.core.ViewIds;
import app.network.DataService;
import app.session.SessionPrefsKt;

import au.com.dortelio.entity.GarnoToEntity;
import au.com.dortelio.eu.R;
import au.com.dortelio.mvvm.base.BaseViewModelActivity;
import au.com.dortelio.ui.garnoto.addgoal.AddGarnoToActivity;
import au.com.dortelio.ui.view.CustomTextView;
import au.com.dortelio.ui.view.DisablePagingViewPager;

import retrofit2.Callback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public final class GarnoToActivity extends BaseViewModelActivity<GarnoToView, GarnoToPresenter> implements GarnoToView {

    /**
     * Created on first use by findCachedView and keyed by boxed view id.
     */
    public HashMap viewCache25;

    /**
     * Starts empty, so updateArrows returns at once until showGoals supplies a non-null list.
     */
    public List<GarnoToEntity> mGoals = new ArrayList<>();
    public static final int initialPage = 0;

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        this.attachView(this);
        ((DisablePagingViewPager) this.findCachedView(ViewIds.child_goal_view_pager)).addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int state) {
                // The parameter named state holds the newly selected page index; each change
                // retitles the toolbar and resets the arrows.
                GarnoToActivity.this.updateArrows();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
        });
        // The extra may be null when the intent lacks it; the value is passed to the request
        // unchanged.
        String childId = this.getIntent().getStringExtra("intent_injury_child");
        // The goals response goes to a GarnoToCallback built with this same presenter.
        GarnoToPresenter presenter = this.getViewModel();
        GarnoToView goalView = presenter.view;
        // Progress is shown only when the presenter holds a view.
        if (goalView != null) {
            goalView.showProgress();
        }

        (new DataService()).dataApi.getChildGoals(SessionPrefsKt.getCentreId(), SessionPrefsKt.getUserId(), SessionPrefsKt.getUserToken(), childId).enqueue((Callback) (new GarnoToCallback(presenter)));
    }

    @Override
    public View findCachedView(int viewId) {
        if (this.viewCache25 == null) {
            this.viewCache25 = new HashMap();
        }

        View view = (View) viewCache25.get(viewId);
        if (view == null) {
            view = this.findViewById(viewId);
            viewCache25.put(viewId, view);
        }

        return view;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_child_goal;
    }

    @Override
    public Class<GarnoToPresenter> getViewModelClass() {
        return GarnoToPresenter.class;
    }

    @Override
    public void openReports() {
        // Starts the add-goal screen without extras, so it receives no child id.
        Intent intent = new Intent(this, AddGarnoToActivity.class);
        startActivity(intent);
    }

    // Shows the current goal's title and only the arrows that lead to another page.
    public final void updateArrows() {
        // With no goals, the title from setupToolbar and the layout's arrow visibility stay as
        // they are.
        if (mGoals.isEmpty()) {
            return;
        }
        ViewPager pager = (DisablePagingViewPager) this.findCachedView(ViewIds.child_goal_view_pager);
        // The page index is used directly in mGoals, which is safe because showGoals builds the
        // adapter from that same list.
        int page = pager.getCurrentItem();
        TextView title = (CustomTextView) this.findCachedView(ViewIds.toolbar_txt_title);
        title.setText(mGoals.get(page).getTitle());
        ImageView arrow;
        int size = mGoals.size();
        // With one goal both arrows are GONE and free their space; with more, INVISIBLE keeps the
        // layout stable.
        if (size == 1) {
            arrow = (ImageView) this.findCachedView(ViewIds.child_goal_imv_left);
            arrow.setVisibility(View.GONE);
            arrow = (ImageView) this.findCachedView(ViewIds.child_goal_imv_right);
            arrow.setVisibility(View.GONE);
        } else {
            ViewPager goalPager = (DisablePagingViewPager) this.findCachedView(ViewIds.child_goal_view_pager);
            PagerAdapter pagerAdapter = goalPager.getAdapter();
            int count = pagerAdapter.getCount();
            // The last page is checked first. With 2 goals, page 1 hides the right arrow and page
            // 0 hides the left. With 3 goals, page 1 falls to the else branch and shows both.
            if (page == count - 1) {
                arrow = (ImageView) this.findCachedView(ViewIds.child_goal_imv_right);
                arrow.setVisibility(View.INVISIBLE);
                arrow = (ImageView) this.findCachedView(ViewIds.child_goal_imv_left);
                arrow.setVisibility(View.VISIBLE);
            } else if (page == 0) {
                arrow = (ImageView) this.findCachedView(ViewIds.child_goal_imv_right);
                arrow.setVisibility(View.VISIBLE);
                arrow = (ImageView) this.findCachedView(ViewIds.child_goal_imv_left);
                arrow.setVisibility(View.INVISIBLE);
            } else {
                arrow = (ImageView) this.findCachedView(ViewIds.child_goal_imv_left);
                arrow.setVisibility(View.VISIBLE);
                arrow = (ImageView) this.findCachedView(ViewIds.child_goal_imv_right);
                arrow.setVisibility(View.VISIBLE);
            }
        }

    }

    @Override
    public void showGoals(List<GarnoToEntity> list) {
        if (list != null) {
            // The caller's list is reversed in place, so goals appear in the reverse of the
            // response order. A null list keeps the previous mGoals, but the adapter is still
            // rebuilt from it.
            Collections.reverse(list);
            mGoals = list;
        }

        FragmentManager fragmentManager = getSupportFragmentManager();
        GarnoToPagerAdapter adapter = new GarnoToPagerAdapter(fragmentManager, mGoals);
        ViewPager pager = (DisablePagingViewPager) this.findCachedView(ViewIds.child_goal_view_pager);
        // A new adapter replaces any earlier one on each call.
        pager.setAdapter((PagerAdapter) adapter);
        ((DisablePagingViewPager) this.findCachedView(ViewIds.child_goal_view_pager)).setPagingEnabled(true);
        // This runs last so that, when goals exist, the current goal's title replaces the title
        // set in setupToolbar.
        this.updateArrows();
    }

    @Override
    public void setupToolbar() {
        super.setupToolbar();
        ((CustomTextView) this.findCachedView(ViewIds.toolbar_txt_title)).setText(R.string.child_goal);
        ((ImageButton) this.findCachedView(ViewIds.toolbar_btn_left)).setImageResource(R.drawable.ic_action_back);
        ((ImageButton) this.findCachedView(ViewIds.toolbar_btn_right)).setImageResource(R.drawable.ic_action_add);
        ImageButton rightButton = (ImageButton) this.findCachedView(ViewIds.toolbar_btn_right);
        rightButton.setVisibility(View.INVISIBLE);
    }

}
