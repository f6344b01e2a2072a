/*
 * Shows the private notes of one child, passed in the launching intent under
 * "intent_injury_child", as a list. initViews attaches this activity to the ReportPresenter, sets
 * up the RecyclerView and pull-to-refresh, and then makes the first loadNotes call. loadNotes
 * shows progress and fetches the notes on the IO scheduler. Results arrive on the main thread at
 * ReportsConsumer and errors at ReportErrorConsumer, and each is built around the presenter.
 * openReports starts AddPrivateNoteActivity for a result, and onActivityResult reloads the list
 * when that result code is -1.
 */
package au.com.dortelio.ui.privatenotes.list;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import au.com.dortelio.entity.BaseEntity;
import au.com.dortelio.entity.ReportEntity;
import au.com.dortelio.entity.UserEntity;
import au.com.dortelio.eu.R;
import au.com.dortelio.mvvm.base.BaseViewModelActivity;
import au.com.dortelio.ui.privatenotes.add.AddPrivateNoteActivity;
import au.com.dortelio.ui.view.CustomTextView;
import au.com.dortelio.ui.view.LinearLayoutManagerWrapper;

import app.core.ViewIds;
import app.base.BaseView;
import app.network.ApiClient;
import app.network.DataService;
import app.notifications.decoration.DividerItemDecoration;
import d.a.a.a.r1.report.ReportAdapter;
import d.a.a.a.r1.report.ReportErrorConsumer;
import d.a.a.a.r1.report.ReportPresenter;
import d.a.a.a.r1.report.ReportView;
import d.a.a.a.r1.report.ReportsConsumer;
import app.session.SessionPrefs;

import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;
import java.util.List;

public final class PrivateNoteActivity extends BaseViewModelActivity<ReportView, ReportPresenter> implements ReportView {
    /**
     * The child whose notes are listed. initViews sets it from the intent extra before any load.
     * loadNotes and openReports throw UninitializedPropertyAccessException if they run while it is
     * still null.
     */
    public UserEntity mChild;
    /**
     * Created on first use by _$_findCachedViewById, and maps each view id to the view found for
     * it.
     */
    public HashMap _$_findViewCache;

    /**
     * Needs mChild, so it can only run after initViews has set it. Progress is shown only when the
     * presenter has a view attached. Each call then subscribes to a fresh request, with the
     * network work on the IO scheduler and the callbacks on the main thread.
     */
    public final void loadNotes() {
        ReportPresenter presenter = getViewModel();
        BaseEntity entity = this.mChild;
        if (entity == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mChild");
            throw null;
        }
        String id = entity.getId();
        BaseView view = presenter.view;
        if (view != null) {
            view.showProgress();
        }
        // The request is keyed by the centre, user and token from SessionPrefs plus the child's id,
        // so every reload fetches the full list again.
        new DataService().rxDataApi.getPrivateNotes(SessionPrefs.getCentreId(), SessionPrefs.getUserId(), SessionPrefs.getUserToken(), id)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ReportsConsumer<>(presenter), new ReportErrorConsumer<>(presenter));
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        // This attach comes before the first loadNotes below, which reads presenter.view to show
        // progress.
        attachView(this);
        // When the child extra is missing, the method skips to finish() and no request is made.
        UserEntity childEntity = (UserEntity) getIntent().getSerializableExtra("intent_injury_child");
        if (childEntity != null) {
            this.mChild = childEntity;
            RecyclerView recyclerView = (RecyclerView) _$_findCachedViewById(ViewIds.private_note_recycler_view);
            LinearLayoutManagerWrapper layoutManager = new LinearLayoutManagerWrapper(this, 1, false);
            if (recyclerView != null) {
                recyclerView.setHasFixedSize(false);
                recyclerView.setLayoutManager(layoutManager);
                recyclerView.addItemDecoration(new DividerItemDecoration(this, R.drawable.divider_line_primary));
            }
            ((SwipeRefreshLayout) _$_findCachedViewById(ViewIds.private_note_refresh)).setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public final void onRefresh() {
                    SwipeRefreshLayout layout = (SwipeRefreshLayout) PrivateNoteActivity.this._$_findCachedViewById(ViewIds.private_note_refresh);
                    // The swipe spinner is stopped right away instead of when the reload ends.
                    // loadNotes then shows its own progress through the presenter.
                    layout.setRefreshing(false);
                    PrivateNoteActivity.this.loadNotes();
                }
            });
            loadNotes();
            return;
        }
        finish();
    }

    @Override
    public Class<ReportPresenter> getViewModelClass() {
        return ReportPresenter.class;
    }

    @Override
    public void showReports(List<ReportEntity> notes) {
        // A new adapter is built for every result, so each reload replaces the whole list instead
        // of merging into it.
        ReportAdapter adapter = new ReportAdapter(this, notes);
        RecyclerView recyclerView = (RecyclerView) _$_findCachedViewById(ViewIds.private_note_recycler_view);
        recyclerView.setAdapter(adapter);
    }

    /**
     * A cache miss falls back to findViewById and stores the result. When findViewById returns
     * null, that null is stored, but get then returns null again, so the lookup is simply repeated
     * on the next call.
     */
    public View _$_findCachedViewById(int i) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(Integer.valueOf(i));
        if (view == null) {
            view = findViewById(i);
            this._$_findViewCache.put(Integer.valueOf(i), view);
        }
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request code is accepted. Only a result code of -1 triggers a reload, and any other
        // code leaves the list as it is.
        if (resultCode == -1) {
            loadNotes();
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_private_notes;
    }

    @Override
    public void openReports() {
        Intent intent = new Intent(this, AddPrivateNoteActivity.class);
        UserEntity userEntity = this.mChild;
        if (userEntity != null) {
            // This is the same extra key that initViews reads, so the add screen gets the same
            // child this list shows.
            intent.putExtra("intent_injury_child", userEntity);
            startActivityForResult(intent, 1);
            return;
        }
        Intrinsics.throwUninitializedPropertyAccessException("mChild");
        throw null;
    }

    @Override
    public void setupToolbar() {
        // Both toolbar buttons are shown after the base setup runs: the right one gets an add
        // icon, the left one a back icon.
        super.setupToolbar();
        ImageButton leftButton = (ImageButton) _$_findCachedViewById(ViewIds.toolbar_btn_left);
        leftButton.setVisibility(View.VISIBLE);
        ImageButton imageButton = (ImageButton) _$_findCachedViewById(ViewIds.toolbar_btn_right);
        imageButton.setVisibility(View.VISIBLE);
        ((ImageButton) _$_findCachedViewById(ViewIds.toolbar_btn_right)).setImageResource(R.drawable.ic_action_add);
        ((ImageButton) _$_findCachedViewById(ViewIds.toolbar_btn_left)).setImageResource(R.drawable.ic_action_back);
        ((CustomTextView) _$_findCachedViewById(ViewIds.toolbar_txt_title)).setText(R.string.manage_staff_private_notes);
    }
}
