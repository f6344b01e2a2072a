/*
 * Lists users fetched with getUntaggedMediaUsers, with their count added to the toolbar title.
 * initViews attaches the activity as the presenter's view, sets up the list, shows progress and
 * enqueues the request with a NotTaggedCallback that holds the presenter. showNotTagged shows
 * either the empty label or a NotTaggedAdapter over the users. Views are looked up through a
 * per-id cache that lasts as long as the activity.
 */
package au.com.dortelio.ui.nottagged;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import au.com.dortelio.entity.UserEntity;
import au.com.dortelio.eu.R;
import au.com.dortelio.mvvm.base.BaseViewModelActivity;
import au.com.dortelio.ui.view.CustomTextView;
import au.com.dortelio.ui.view.LinearLayoutManagerWrapper;

import app.core.ViewIds;
import app.base.BaseView;
import app.notifications.decoration.DividerItemDecoration;
import app.notTagged.NotTaggedAdapter;
import app.notTagged.NotTaggedCallback;
import app.notTagged.NotTaggedPresenter;
import app.notTagged.NotTaggedView;
import app.network.DataService;
import app.session.SessionPrefs;

import retrofit2.Callback;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import kotlin.jvm.internal.Intrinsics;

public final class NotTaggedActivity extends BaseViewModelActivity<NotTaggedView, NotTaggedPresenter> implements NotTaggedView {
    /**
     * Per-id view cache, filled lazily by findCachedView and never cleared.
     */
    public HashMap viewCache64;

    @Override
    public Class<NotTaggedPresenter> getViewModelClass() {
        return NotTaggedPresenter.class;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        // Progress below is shown through presenter.view and is skipped if that is still null at
        // this point.
        attachView(this);
        RecyclerView recyclerView = (RecyclerView) findCachedView(ViewIds.not_tagged_recycler_view);
        Intrinsics.checkNotNullParameter(this, "ctx");
        LinearLayoutManagerWrapper layoutManager = new LinearLayoutManagerWrapper(this, 1, false);
        if (recyclerView != null) {
            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.addItemDecoration(new DividerItemDecoration(this, R.drawable.divider_line));
        }
        NotTaggedPresenter presenter = getViewModel();
        BaseView baseView = presenter.view;
        if (baseView != null) {
            baseView.showProgress();
        }
        // The session centre id, user id and token are the request arguments. The double cast
        // through the raw Callback type lets the callback object be passed as a Callback of
        // List<UserEntity> without a compile-time type check.
        new DataService().dataApi.getUntaggedMediaUsers(SessionPrefs.getCentreId(), SessionPrefs.getUserId(), SessionPrefs.getUserToken())
                .enqueue((Callback<List<UserEntity>>) (Callback) new NotTaggedCallback(presenter));
    }

    /**
     * The list must not be null, because isEmpty is called on it directly. The non-empty branch
     * sets the adapter and the title but leaves the visibility of the empty label and the list as
     * it was.
     */
    @Override
    public void showNotTagged(List<UserEntity> staffNotTagged) {
        // When the list is empty, the list is made INVISIBLE rather than GONE, and the toolbar
        // keeps the plain title from setupToolbar.
        if (staffNotTagged.isEmpty()) {
            TextView not_tagged_empty = (CustomTextView) findCachedView(ViewIds.not_tagged_empty);
            Intrinsics.checkNotNullExpressionValue(not_tagged_empty, "not_tagged_empty");
            not_tagged_empty.setVisibility(View.VISIBLE);
            RecyclerView not_tagged_recycler_view = (RecyclerView) findCachedView(ViewIds.not_tagged_recycler_view);
            Intrinsics.checkNotNullExpressionValue(not_tagged_recycler_view, "not_tagged_recycler_view");
            not_tagged_recycler_view.setVisibility(View.INVISIBLE);
            return;
        }
        RecyclerView not_tagged_recycler_view2 = (RecyclerView) findCachedView(ViewIds.not_tagged_recycler_view);
        Intrinsics.checkNotNullExpressionValue(not_tagged_recycler_view2, "not_tagged_recycler_view");
        not_tagged_recycler_view2.setAdapter(new NotTaggedAdapter(this, staffNotTagged));
        TextView toolbar_txt_title = (CustomTextView) findCachedView(ViewIds.toolbar_txt_title);
        Intrinsics.checkNotNullExpressionValue(toolbar_txt_title, "toolbar_txt_title");
        // Appends the count to the title. For three users the text is the not_tagged string
        // followed by " - #3".
        toolbar_txt_title.setText(String.format(Locale.US, "%s - #%s", Arrays.copyOf(new Object[]{getString(R.string.not_tagged), Integer.valueOf(staffNotTagged.size())}, 2)));
    }

    /**
     * Looks in the cache first, then falls back to findViewById and caches the result. A stored
     * null reads back as a miss, so that id is searched again next time.
     */
    @Override
    public View findCachedView(int resId) {
        if (this.viewCache64 == null) {
            this.viewCache64 = new HashMap();
        }
        View view64 = (View) this.viewCache64.get(Integer.valueOf(resId));
        if (view64 != null) {
            return view64;
        }
        View view2 = findViewById(resId);
        this.viewCache64.put(Integer.valueOf(resId), view2);
        return view2;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_not_tagged;
    }

    /**
     * Runs after the base toolbar setup. It hides the right button with INVISIBLE so that its
     * space stays, sets a back icon and sets the plain title, which showNotTagged replaces with
     * the counted one when users arrive.
     */
    @Override
    public void setupToolbar() {
        super.setupToolbar();
        ImageButton toolbar_btn_right = (ImageButton) findCachedView(ViewIds.toolbar_btn_right);
        Intrinsics.checkNotNullExpressionValue(toolbar_btn_right, "toolbar_btn_right");
        toolbar_btn_right.setVisibility(View.INVISIBLE);
        ((ImageButton) findCachedView(ViewIds.toolbar_btn_left)).setImageResource(R.drawable.ic_action_back);
        ImageButton toolbar_btn_right2 = (ImageButton) findCachedView(ViewIds.toolbar_btn_right);
        Intrinsics.checkNotNullExpressionValue(toolbar_btn_right2, "toolbar_btn_right");
        toolbar_btn_right2.setVisibility(View.INVISIBLE);
        ((CustomTextView) findCachedView(ViewIds.toolbar_txt_title)).setText(R.string.not_tagged);
    }
}
