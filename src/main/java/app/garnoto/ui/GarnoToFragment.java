/*
 * Fills one goal page from the GarnoToEntity held in the fragment's arguments. The start and end
 * dates are always set. The ten goal texts, the initial comments and the media view are filled
 * only when their values are non-empty, and each one reveals its matching container. View lookups
 * go through a lazily created id-to-view cache that fills on first use and empties when the view
 * is destroyed or clearViewCache runs. onViewReady needs the fragment's view to exist, because
 * lookups read getView() and return null without it.
 */
package app.garnoto.ui;

import android.view.View;
import android.widget.LinearLayout;

import app.base.adapter.BaseFragment;
import app.core.ViewIds;

import au.com.dortelio.entity.GarnoToEntity;
import au.com.dortelio.eu.R;
import au.com.dortelio.ui.view.CustomTextView;
import au.com.dortelio.ui.view.MediaView;

import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

public final class GarnoToFragment extends BaseFragment {

    /**
     * Maps a view id to the view found under the current root view. It stays null until the first
     * lookup, and its entries are dropped whenever the root view is destroyed.
     */
    public HashMap _$_findViewCache;

    /**
     * Returns the cached view for an id; otherwise it searches the current root and caches the
     * result. With no root view it returns null and caches nothing. A failed search stores null,
     * and because get then returns null again, the next call searches again instead of reusing a
     * cached miss.
     */
    public View _$_findCachedViewById(int i) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }

        View view = (View) this._$_findViewCache.get(i);
        if (view == null) {
            View view2 = getView();
            if (view2 == null) {
                return null;
            }
            view = view2.findViewById(i);
            this._$_findViewCache.put(i, view);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Cached views belong to the hierarchy being destroyed. Clearing them makes the next
        // onViewReady look up the new views instead of writing into detached ones.
        HashMap hashMap = this._$_findViewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    public void clearViewCache() {
        HashMap hashMap = this._$_findViewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_child_goal;
    }

    @Override
    public void onViewReady() {
        // The key must match the one written by GarnoToPagerAdapter. A missing entry leaves the
        // whole screen at its layout defaults.
        GarnoToEntity child_goal = (GarnoToEntity) requireArguments().getSerializable("BUNDLE_CHILD_GOAL");

        // Both dates are set with no check, so a null date reaches setText as it is.
        if (child_goal != null) {
            ((CustomTextView) _$_findCachedViewById(ViewIds.child_goal_tv_start_date)).setText(child_goal.getStartDate());
            ((CustomTextView) _$_findCachedViewById(ViewIds.child_goal_tv_end_date)).setText(child_goal.getEndDate());

            // Each of the ten goals follows one rule: a null or empty text leaves its row
            // untouched; otherwise the text is set and the row is made visible. Rows are never
            // hidden here. For goal1 "Share toys" and goal2 "", only row 1 is revealed.
            if (child_goal.getGoal1() != null && child_goal.getGoal1().length() > 0) {
                ((CustomTextView) _$_findCachedViewById(ViewIds.child_goal_tv_goal1)).setText(child_goal.getGoal1());
                LinearLayout child_goal_ll_goal1 = (LinearLayout) _$_findCachedViewById(ViewIds.child_goal_ll_goal1);
                // Fails at once with a null-check error if the row is absent from the layout or no
                // root view exists, rather than failing later on setVisibility.
                Intrinsics.checkNotNullExpressionValue(child_goal_ll_goal1, "child_goal_ll_goal1");
                child_goal_ll_goal1.setVisibility(View.VISIBLE);
            }

            if (child_goal.getGoal2() != null && child_goal.getGoal2().length() > 0) {
                ((CustomTextView) _$_findCachedViewById(ViewIds.child_goal_tv_goal2)).setText(child_goal.getGoal2());
                LinearLayout child_goal_ll_goal2 = (LinearLayout) _$_findCachedViewById(ViewIds.child_goal_ll_goal2);
                Intrinsics.checkNotNullExpressionValue(child_goal_ll_goal2, "child_goal_ll_goal2");
                child_goal_ll_goal2.setVisibility(View.VISIBLE);
            }

            if (child_goal.getGoal3() != null && child_goal.getGoal3().length() > 0) {
                ((CustomTextView) _$_findCachedViewById(ViewIds.child_goal_tv_goal3)).setText(child_goal.getGoal3());
                LinearLayout child_goal_ll_goal3 = (LinearLayout) _$_findCachedViewById(ViewIds.child_goal_ll_goal3);
                Intrinsics.checkNotNullExpressionValue(child_goal_ll_goal3, "child_goal_ll_goal3");
                child_goal_ll_goal3.setVisibility(View.VISIBLE);
            }

            if (child_goal.getGoal4() != null && child_goal.getGoal4().length() > 0) {
                ((CustomTextView) _$_findCachedViewById(ViewIds.child_goal_tv_goal4)).setText(child_goal.getGoal4());
                LinearLayout child_goal_ll_goal4 = (LinearLayout) _$_findCachedViewById(ViewIds.child_goal_ll_goal4);
                Intrinsics.checkNotNullExpressionValue(child_goal_ll_goal4, "child_goal_ll_goal4");
                child_goal_ll_goal4.setVisibility(View.VISIBLE);
            }

            if (child_goal.getGoal5() != null && child_goal.getGoal5().length() > 0) {
                ((CustomTextView) _$_findCachedViewById(ViewIds.child_goal_tv_goal5)).setText(child_goal.getGoal5());
                LinearLayout child_goal_ll_goal5 = (LinearLayout) _$_findCachedViewById(ViewIds.child_goal_ll_goal5);
                Intrinsics.checkNotNullExpressionValue(child_goal_ll_goal5, "child_goal_ll_goal5");
                child_goal_ll_goal5.setVisibility(View.VISIBLE);
            }

            if (child_goal.getGoal6() != null && child_goal.getGoal6().length() > 0) {
                ((CustomTextView) _$_findCachedViewById(ViewIds.child_goal_tv_goal6)).setText(child_goal.getGoal6());
                LinearLayout child_goal_ll_goal6 = (LinearLayout) _$_findCachedViewById(ViewIds.child_goal_ll_goal6);
                Intrinsics.checkNotNullExpressionValue(child_goal_ll_goal6, "child_goal_ll_goal6");
                child_goal_ll_goal6.setVisibility(View.VISIBLE);
            }

            if (child_goal.getGoal7() != null && child_goal.getGoal7().length() > 0) {
                ((CustomTextView) _$_findCachedViewById(ViewIds.child_goal_tv_goal7)).setText(child_goal.getGoal7());
                LinearLayout child_goal_ll_goal7 = (LinearLayout) _$_findCachedViewById(ViewIds.child_goal_ll_goal7);
                Intrinsics.checkNotNullExpressionValue(child_goal_ll_goal7, "child_goal_ll_goal7");
                child_goal_ll_goal7.setVisibility(View.VISIBLE);
            }

            if (child_goal.getGoal8() != null && child_goal.getGoal8().length() > 0) {
                ((CustomTextView) _$_findCachedViewById(ViewIds.child_goal_tv_goal8)).setText(child_goal.getGoal8());
                LinearLayout child_goal_ll_goal8 = (LinearLayout) _$_findCachedViewById(ViewIds.child_goal_ll_goal8);
                Intrinsics.checkNotNullExpressionValue(child_goal_ll_goal8, "child_goal_ll_goal8");
                child_goal_ll_goal8.setVisibility(View.VISIBLE);
            }

            if (child_goal.getGoal9() != null && child_goal.getGoal9().length() > 0) {
                ((CustomTextView) _$_findCachedViewById(ViewIds.child_goal_tv_goal9)).setText(child_goal.getGoal9());
                LinearLayout child_goal_ll_goal9 = (LinearLayout) _$_findCachedViewById(ViewIds.child_goal_ll_goal9);
                Intrinsics.checkNotNullExpressionValue(child_goal_ll_goal9, "child_goal_ll_goal9");
                child_goal_ll_goal9.setVisibility(View.VISIBLE);
            }

            if (child_goal.getGoal10() != null && child_goal.getGoal10().length() > 0) {
                ((CustomTextView) _$_findCachedViewById(ViewIds.child_goal_tv_goal10)).setText(child_goal.getGoal10());
                LinearLayout child_goal_ll_goal10 = (LinearLayout) _$_findCachedViewById(ViewIds.child_goal_ll_goal10);
                Intrinsics.checkNotNullExpressionValue(child_goal_ll_goal10, "child_goal_ll_goal10");
                child_goal_ll_goal10.setVisibility(View.VISIBLE);
            }

            // The initial comments use the same non-empty test as the goals.
            if (child_goal.getInitialComments() != null && child_goal.getInitialComments().length() > 0) {
                ((CustomTextView) _$_findCachedViewById(ViewIds.child_goal_tv_comment)).setText(child_goal.getInitialComments());
                LinearLayout child_goal_ll_comment = (LinearLayout) _$_findCachedViewById(ViewIds.child_goal_ll_comment);
                Intrinsics.checkNotNullExpressionValue(child_goal_ll_comment, "child_goal_ll_comment");
                child_goal_ll_comment.setVisibility(View.VISIBLE);
            }

            // The media view is revealed and loaded only for a non-null, non-empty URL; otherwise
            // it keeps its layout state.
            boolean isEmpty = child_goal.getMediaUrl() == null || child_goal.getMediaUrl().length() == 0;

            if (!isEmpty) {
                MediaView child_goal_media_view = (MediaView) _$_findCachedViewById(ViewIds.child_goal_media_view);
                Intrinsics.checkNotNullExpressionValue(child_goal_media_view, "child_goal_media_view");
                child_goal_media_view.setVisibility(View.VISIBLE);

                // This second lookup is a cache hit and returns the same view made visible above.
                MediaView mediaView = (MediaView) _$_findCachedViewById(ViewIds.child_goal_media_view);
                mediaView.setMedia(requireBaseActivity(), child_goal.getMediaUrl());
            }
        }
    }
}
