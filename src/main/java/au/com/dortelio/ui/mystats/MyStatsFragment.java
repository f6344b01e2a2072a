/*
 * Shows a set of counters and a list of log entries on a pull-to-refresh screen. onViewReady sets
 * up the list, binds this fragment as the StatView of a StatPresenter and asks it to load.
 * showStat then writes each counter into its label and either shows the empty label or a new
 * StatAdapter over the logs. A swipe calls onRefresh, which starts the same load again. Views are
 * fetched through findCachedView, whose cache is emptied in onDestroyView so that a new view
 * hierarchy is looked up afresh.
 */
package au.com.dortelio.ui.mystats;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import au.com.dortelio.entity.StatEntity;
import au.com.dortelio.eu.R;
import au.com.dortelio.mvvm.base.BaseActivity;
import au.com.dortelio.ui.view.CustomTextView;
import au.com.dortelio.ui.view.LinearLayoutManagerWrapper;

import app.core.ViewIds;
import app.base.adapter.ViewModelFragment;
import app.notifications.decoration.DividerItemDecoration;
import app.userstat.StatAdapter;
import app.userstat.StatPresenter;
import app.userstat.StatView;

import java.util.Collection;
import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

public final class MyStatsFragment extends ViewModelFragment<StatView, StatPresenter> implements StatView {
    /**
     * Maps a resource id to the view found for it in the fragment's current view, and holds only
     * until onDestroyView clears it.
     */
    public HashMap viewCache;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_my_stats;
    }

    @Override
    public Class<StatPresenter> getViewModelClass() {
        return StatPresenter.class;
    }

    /**
     * The list is configured and the refresh listener is set before bindView, and loadStats is
     * called only after this fragment has been bound as the view.
     */
    @Override
    public void onViewReady() {
        BaseActivity ctx = requireBaseActivity();
        RecyclerView recyclerView = (RecyclerView) findCachedView(ViewIds.my_stats_recycler_view);
        Intrinsics.checkNotNullParameter(ctx, "ctx");
        LinearLayoutManagerWrapper layoutManager = new LinearLayoutManagerWrapper(ctx, 1, false);
        if (recyclerView != null) {
            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.addItemDecoration(new DividerItemDecoration(ctx, R.drawable.divider_line));
        }
        RecyclerView my_stats_recycler_view = (RecyclerView) findCachedView(ViewIds.my_stats_recycler_view);
        // checkNotNull throws if the layout has no view with this id, and nested scrolling is
        // turned off on the list that is found.
        Intrinsics.checkNotNull(my_stats_recycler_view);
        my_stats_recycler_view.setNestedScrollingEnabled(false);
        ((SwipeRefreshLayout) findCachedView(ViewIds.my_stats_refresh_layout)).setOnRefreshListener(this);
        bindView(this);
        getViewModel().loadStats();
    }

    /**
     * A null entity leaves every label and the list unchanged. Each count is shown through
     * String.valueOf, so a posts count of 12 appears as the text 12.
     */
    @Override
    public void showStat(StatEntity statEntity) {
        if (statEntity != null) {
            TextView my_stats_tv_post = (CustomTextView) findCachedView(ViewIds.my_stats_tv_post);
            Intrinsics.checkNotNullExpressionValue(my_stats_tv_post, "my_stats_tv_post");
            my_stats_tv_post.setText(String.valueOf(statEntity.getPosts()));
            TextView my_stats_tv_sleep = (CustomTextView) findCachedView(ViewIds.my_stats_tv_sleep);
            Intrinsics.checkNotNullExpressionValue(my_stats_tv_sleep, "my_stats_tv_sleep");
            my_stats_tv_sleep.setText(String.valueOf(statEntity.getSleepChecks()));
            TextView my_stats_tv_sytalio = (CustomTextView) findCachedView(ViewIds.my_stats_tv_sytalio);
            Intrinsics.checkNotNullExpressionValue(my_stats_tv_sytalio, "my_stats_tv_sytalio");
            my_stats_tv_sytalio.setText(String.valueOf(statEntity.getSytalioChanges()));
            TextView my_stats_tv_total_post = (CustomTextView) findCachedView(ViewIds.my_stats_tv_total_post);
            Intrinsics.checkNotNullExpressionValue(my_stats_tv_total_post, "my_stats_tv_total_post");
            my_stats_tv_total_post.setText(String.valueOf(statEntity.getTotalPosts()));
            TextView my_stats_tv_total_ref = (CustomTextView) findCachedView(ViewIds.my_stats_tv_total_ref);
            Intrinsics.checkNotNullExpressionValue(my_stats_tv_total_ref, "my_stats_tv_total_ref");
            my_stats_tv_total_ref.setText(String.valueOf(statEntity.getTotalReflections()));
            TextView my_stats_tv_post_last_30_days = (CustomTextView) findCachedView(ViewIds.my_stats_tv_post_last_30_days);
            Intrinsics.checkNotNullExpressionValue(my_stats_tv_post_last_30_days, "my_stats_tv_post_last_30_days");
            my_stats_tv_post_last_30_days.setText(String.valueOf(statEntity.getTotalPostsLast30()));
            Collection logs = statEntity.getLogs();
            // With null or empty logs, the empty label is shown (VISIBLE) and the list is
            // removed from layout (GONE). The method returns before an adapter is set, so any
            // earlier adapter stays attached.
            if (logs == null || logs.isEmpty()) {
                TextView my_stats_empty = (CustomTextView) findCachedView(ViewIds.my_stats_empty);
                Intrinsics.checkNotNullExpressionValue(my_stats_empty, "my_stats_empty");
                my_stats_empty.setVisibility(View.VISIBLE);
                RecyclerView my_stats_recycler_view = (RecyclerView) findCachedView(ViewIds.my_stats_recycler_view);
                Intrinsics.checkNotNullExpressionValue(my_stats_recycler_view, "my_stats_recycler_view");
                my_stats_recycler_view.setVisibility(View.GONE);
                return;
            }
            TextView my_stats_empty2 = (CustomTextView) findCachedView(ViewIds.my_stats_empty);
            Intrinsics.checkNotNullExpressionValue(my_stats_empty2, "my_stats_empty");
            my_stats_empty2.setVisibility(View.GONE);
            RecyclerView my_stats_recycler_view2 = (RecyclerView) findCachedView(ViewIds.my_stats_recycler_view);
            Intrinsics.checkNotNullExpressionValue(my_stats_recycler_view2, "my_stats_recycler_view");
            my_stats_recycler_view2.setVisibility(View.VISIBLE);
            // A new adapter is built for every non-empty result and replaces the one set before,
            // so each refresh rebuilds the list from the new logs.
            StatAdapter adapter = new StatAdapter(statEntity.getLogs());
            RecyclerView my_stats_recycler_view3 = (RecyclerView) findCachedView(ViewIds.my_stats_recycler_view);
            Intrinsics.checkNotNullExpressionValue(my_stats_recycler_view3, "my_stats_recycler_view");
            my_stats_recycler_view3.setAdapter(adapter);
        }
    }

    /**
     * The swipe spinner is stopped at once, before the reload is requested, so it is not shown
     * while the new stats load.
     */
    @Override
    public void onRefresh() {
        SwipeRefreshLayout my_stats_refresh_layout = (SwipeRefreshLayout) findCachedView(ViewIds.my_stats_refresh_layout);
        Intrinsics.checkNotNullExpressionValue(my_stats_refresh_layout, "my_stats_refresh_layout");
        my_stats_refresh_layout.setRefreshing(false);
        getViewModel().loadStats();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing after the view is destroyed keeps findCachedView from returning views of the
        // old hierarchy once a new one exists.
        clearViewCache();
    }

    /**
     * Does nothing when no lookup has yet created the map.
     */
    @Override
    public void clearViewCache() {
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    /**
     * Returns null without caching when the fragment has no view, so a lookup made before the view
     * exists or after it is torn down is not remembered. A null from findViewById is cached, but
     * it reads back as a miss and is searched again next time.
     */
    @Override
    public View findCachedView(int resId) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(resId));
        if (view != null) {
            return view;
        }
        View view2 = getView();
        if (view2 == null) {
            return null;
        }
        View findViewById = view2.findViewById(resId);
        this.viewCache.put(Integer.valueOf(resId), findViewById);
        return findViewById;
    }

    /**
     * The back action finishes the whole host activity rather than leaving only this fragment.
     */
    @Override
    public void onBackClicked() {
        requireBaseActivity().finish();
    }

    /**
     * Runs the base setup first. It then sets the title, hides the right button with INVISIBLE so
     * that it keeps its space, and puts a back icon on the left.
     */
    @Override
    public void setupToolbarButtons() {
        super.setupToolbarButtons();
        ((CustomTextView) findCachedView(ViewIds.toolbar_txt_title)).setText(R.string.my_stats);
        ImageButton toolbar_btn_right = (ImageButton) findCachedView(ViewIds.toolbar_btn_right);
        Intrinsics.checkNotNullExpressionValue(toolbar_btn_right, "toolbar_btn_right");
        toolbar_btn_right.setVisibility(View.INVISIBLE);
        ((ImageButton) findCachedView(ViewIds.toolbar_btn_left)).setImageResource(R.drawable.ic_action_back);
    }
}
