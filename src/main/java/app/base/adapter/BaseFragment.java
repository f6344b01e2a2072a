/*
 * Base for fragments hosted by a BaseActivity. onAttach stores the host, and most helpers here
 * forward to it: messages, progress, fragment replacement and popping. Those helpers throw while
 * the host is unset. On creation, onCreateView inflates getLayoutId() and logs the title, then
 * onViewCreated wires the two toolbar buttons before calling onViewReady. Swipe-to-refresh,
 * bottom-tab reselection and scrolling to a list's bottom all route into onRefresh(boolean), which
 * subclasses override.
 */
package app.base.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import au.com.dortelio.eu.R;
import au.com.dortelio.mvvm.base.BaseActivity;
import au.com.dortelio.ui.report.listing.ReportListingActivity;

import app.core.ViewIds;
import app.recycler.EdgeScrollListener;
import app.staff.listing.ReportListingFragment;

import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

public abstract class BaseFragment
        extends Fragment
        implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Set in onAttach by casting the context, so the host must be a BaseActivity or attaching
     * throws ClassCastException; the helpers below may only be used after attach.
     */
    public BaseActivity activity;
    public View         rootView;
    /**
     * Maps boxed int resource ids to looked-up views; it is created lazily by findCachedView and
     * emptied when the view is destroyed.
     */
    public HashMap      cachedViews;
    /**
     * Read in onCreateView and passed to the host's logScreenView, so it must be set before the
     * view is created to be logged.
     */
    public String       title;

    /**
     * Only reaching the bottom edge does anything: it asks for a load-more refresh, while the
     * other three edges are ignored.
     */
    public EdgeScrollListener refreshListener = new EdgeScrollListener() {
        @Override
        public void onScrollDown() {

        }

        @Override
        public void onScrollUp() {

        }

        @Override
        public void onBottomReached() {
            BaseFragment.this.onRefresh(true);
        }

        @Override
        public void onTopReached() {

        }
    };

    /**
     * Does nothing by default; loadMore is true when called from the bottom-edge listener and
     * false for a swipe or a reselect.
     */
    public void onRefresh(final boolean loadMore){}

    @Override
    public void onRefresh() {
        onRefresh(false);
    }

    /**
     * Returns null while the fragment has no view; otherwise it finds the view once and serves it
     * from the cache afterwards.
     */
    public View findCachedView(int resId) {
        if (cachedViews == null) {
            cachedViews = new HashMap();
        }

        View view = (View) cachedViews.get(resId);
        if (view == null) {
            View rootView = getView();
            if (rootView == null) {
                return null;
            }
            view = rootView.findViewById(resId);
            // A null lookup result is stored as null, so cachedViews.get misses again and the next
            // call repeats findViewById.
            cachedViews.put(resId, view);
        }
        return view;
    }

    public void openReportListing() {
        BaseActivity activity = this.activity;
        if (activity == null) {
            // "mAct" is the property name reported in the exception thrown when the host is
            // missing.
            Intrinsics.throwUninitializedPropertyAccessException("mAct");
            throw null;
        }
        Intrinsics.checkNotNullParameter(activity, "act");
        Intrinsics.checkNotNullParameter(activity, "ctx");
        // a tablet layout shows the report listing in place instead of a new activity
        if (LayoutInflater.from(activity).inflate(R.layout.layout_tablet, null).
                findViewById(R.id.layout_tablet) != null) {
            activity.replaceFragment(ReportListingFragment.newInstance(false), true);
        } else {
            Intent intent = new Intent(activity, ReportListingActivity.class);
            // This extra is always false on this path.
            intent.putExtra("intent_select_task_from_login", false);
            activity.startActivity(intent);
        }
    }

    public final BaseActivity requireBaseActivity() {
        BaseActivity activity = this.activity;
        if (activity != null) {
            return activity;
        }
        Intrinsics.throwUninitializedPropertyAccessException("mAct");
        throw null;
    }

    public abstract int getLayoutId();

    public void onFirstVisible() {
    }


    public void onViewReady() {
    }

    /**
     * The left toolbar button lands here and forwards to the host's onAfterSetup.
     */
    public void onBackClicked() {
        BaseActivity activity = this.activity;
        if (activity != null) {
            activity.onAfterSetup();
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("mAct");
            throw null;
        }
    }

    public void onPostCreate() { }

    /**
     * Called when the host shows this fragment's bottom tab again while it is on screen; the
     * screen reloads as on a pull to refresh.
     */
    public void onReselected() {
        onRefresh(false);
    }

    /**
     * Called by the host when this fragment is hidden behind another one (false).
     */
    public void onVisibilityChanged(boolean visible) {
    }

    public void clearViewCache() {
        if (cachedViews != null) {
            cachedViews.clear();
        }
    }

    public final void openFragment(BaseFragment fragment, boolean isVisibleDrawable) {
        BaseActivity activity = this.activity;
        if (activity == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAct");
            throw null;
        }
        Intrinsics.checkNotNull(fragment);
        activity.replaceFragment(fragment, isVisibleDrawable);
    }

    public final void showMessage(String message) {
        Intrinsics.checkNotNullParameter(message, "message");
        BaseActivity activity = this.activity;
        if (activity != null) {
            activity.showMessage(message);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("mAct");
            throw null;
        }
    }

    /**
     * Resolves the string resource through the host, then shows it the same way as showMessage.
     */
    public final void showMessageRes(int resId) {
        BaseActivity activity = this.activity;
        if (activity != null) {
            String string = activity.getString(resId);
            Intrinsics.checkNotNullExpressionValue(string, "getString(resId)");
            activity.showMessage(string);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("mAct");
            throw null;
        }
    }

    @Override
    public void onAttach(final Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        super.onAttach(context);
        activity = (BaseActivity) context;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                   final Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // Passing false for attachToRoot leaves adding the returned view to the container to the
        // fragment machinery.
        this.rootView = inflater.inflate(getLayoutId(), container, false);
        String str = this.title;
        BaseActivity activity = this.activity;
        if (activity != null) {
            // Runs on every view creation, so a fragment whose view is rebuilt after the back
            // stack logs its screen again.
            activity.logScreenView(str);
            return this.rootView;
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("mAct");
            throw null;
        }
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        // Toolbar listeners are set before onViewReady runs, so a subclass that sets its own
        // listeners there replaces these.
        setupToolbarButtons();
        onViewReady();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cached views belong to the destroyed hierarchy; clearing them makes a recreated view be
        // looked up afresh.
        clearViewCache();
    }

    public void setupToolbarButtons() {
        ((ImageButton) findCachedView(ViewIds.toolbar_btn_left)).setOnClickListener(new ToolbarClickListener(0, this));
        ((ImageButton) findCachedView(ViewIds.toolbar_btn_right)).setOnClickListener(new ToolbarClickListener(1, this));
    }

    public void showProgress() {
        BaseActivity activity = this.activity;
        if (activity != null) {
            activity.showProgress();
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("mAct");
            throw null;
        }
    }

    public void hideProgress() {
        BaseActivity activity = this.activity;
        if (activity != null) {
            activity.hideProgress();
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("mAct");
            throw null;
        }
    }

    /**
     * Forwards value straight to the host's popFragment.
     */
    public final void setRefreshing2(boolean value) {
        BaseActivity activity = this.activity;
        if (activity != null) {
            activity.popFragment(value);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("mAct");
            throw null;
        }
    }

}
