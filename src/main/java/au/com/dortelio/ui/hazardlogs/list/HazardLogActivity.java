/*
 * Shows a refreshable list of HazardEntity rows loaded through HazardPresenter, which hands the
 * loaded list back to showHazards. initViews registers the activity as the presenter's view and
 * then starts the first load. Swipe-to-refresh and an OK result for request code 102 start later
 * reloads. The intent flag "intent_check_list_certain_staff" switches to a mode where back is
 * blocked, a logout button appears and the right toolbar button opens ChecklistActivity instead of
 * HazardLogAddActivity. Each view is looked up once by id and kept in viewCache.
 */
package au.com.dortelio.ui.hazardlogs.list;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import au.com.dortelio.entity.HazardEntity;
import au.com.dortelio.eu.R;
import au.com.dortelio.mvvm.base.BaseViewModelActivity;
import au.com.dortelio.ui.checklist.ChecklistActivity;
import au.com.dortelio.ui.hazardlogs.add.HazardLogAddActivity;
import au.com.dortelio.ui.hazardlogs.details.HazardLogDetailsActivity;
import au.com.dortelio.ui.view.CustomClickTextView;
import au.com.dortelio.ui.view.CustomTextView;
import au.com.dortelio.ui.view.LinearLayoutManagerWrapper;

import app.core.ViewIds;
import app.hazard.list.HazardAdapter;
import app.hazard.list.HazardPresenter;
import app.hazard.list.HazardView;
import app.notifications.decoration.DividerItemDecoration;
import app.recycler.RowActionListener;
import app.session.LogoutClickListener;
import app.session.UiHelper;

import java.util.HashMap;
import java.util.List;

public final class HazardLogActivity extends BaseViewModelActivity<HazardView, HazardPresenter> implements HazardView, RowActionListener {

    /**
     * Raw map from view id (an autoboxed Integer) to the View found for it, created lazily by
     * findCachedView.
     */
    public HashMap viewCache;
    /**
     * Read from the launching intent in setupToolbar. When true, back is suppressed, the back
     * button is hidden, the logout button is shown and openReports goes to the checklist.
     */
    public boolean isCertainStaff;

    @Override
    public void onBackPressed() {
        // In certain-staff mode the system back press is swallowed, so the logout dialog is the
        // only exit this screen offers.
        if (isCertainStaff)
            return;

        super.onBackPressed();
    }

    @Override
    public void setupToolbar() {
        super.setupToolbar();
        // A missing extra defaults to false, which gives the normal mode with back and add
        // buttons.
        isCertainStaff = getIntent().getBooleanExtra("intent_check_list_certain_staff", false);

        ImageButton mToolbarBtnRight = (ImageButton) findCachedView(ViewIds.toolbar_btn_right);
        mToolbarBtnRight.setVisibility(View.VISIBLE);

        ((CustomTextView) findCachedView(ViewIds.toolbar_txt_title)).setText(R.string.hazard_maintain);

        if (isCertainStaff) {
            ImageButton mToolbarBtnBack = (ImageButton) findCachedView(ViewIds.toolbar_btn_left);
            // INVISIBLE rather than GONE keeps the left button's space in the toolbar layout.
            mToolbarBtnBack.setVisibility(View.INVISIBLE);

            ((ImageButton) findCachedView(ViewIds.toolbar_btn_right))
                    .setImageResource(R.drawable.ic_action_note);
        } else {
            ImageButton mToolbarBtnBack = (ImageButton) findCachedView(ViewIds.toolbar_btn_left);
            mToolbarBtnBack.setVisibility(View.VISIBLE);

            ((ImageButton) findCachedView(ViewIds.toolbar_btn_left))
                    .setImageResource(R.drawable.ic_action_back);

            ((ImageButton) findCachedView(ViewIds.toolbar_btn_right))
                    .setImageResource(R.drawable.ic_action_add);
        }
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);

        // Registers this activity as the HazardView before the first load is requested at the end
        // of this method.
        attachView(this);

        RecyclerView mHazardLogRecyclerView = (RecyclerView) findCachedView(ViewIds.hazard_log_recycler_view);
        LinearLayoutManagerWrapper mLayoutManager = new LinearLayoutManagerWrapper(this, LinearLayoutManager.VERTICAL, false);
        if (mHazardLogRecyclerView != null) {
            mHazardLogRecyclerView.setHasFixedSize(false);
            mHazardLogRecyclerView.setLayoutManager(mLayoutManager);
            mHazardLogRecyclerView.addItemDecoration(new DividerItemDecoration(this, R.drawable.divider_line_primary));
        }


        SwipeRefreshLayout mHazardLogRefresh = (SwipeRefreshLayout) findCachedView(ViewIds.hazard_log_refresh);
        mHazardLogRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                SwipeRefreshLayout mHazardLogRefresh = (SwipeRefreshLayout) findCachedView(ViewIds.hazard_log_refresh);
                // The refresh indicator is cleared at once rather than when loading finishes.
                // findCachedView returns the same layout as the outer lookup.
                mHazardLogRefresh.setRefreshing(false);
                getViewModel().loadHazards();
            }
        });


        CustomClickTextView mHazardLogButtonLogOut = (CustomClickTextView) findCachedView(ViewIds.hazard_log_btn_log_out);
        // The visibility reads isCertainStaff, which setupToolbar sets from the intent.
        mHazardLogButtonLogOut.setVisibility(isCertainStaff ? View.VISIBLE : View.GONE);
        ((CustomClickTextView) findCachedView(ViewIds.hazard_log_btn_log_out)).setOnClickListener(v -> {
            Activity act = HazardLogActivity.this;

            UiHelper uiHelper = UiHelper.INSTANCE;
            String title = act.getString(R.string.log_out);

            String msg = act.getString(R.string.are_you_sure_log_out);

            String positiveText = act.getString(R.string.ok);

            String negativeText = act.getString(R.string.cancel);

            // Asks for confirmation first; the positive button is wired to a LogoutClickListener
            // for this activity.
            uiHelper.showDialog(act, title, msg, positiveText, negativeText, new LogoutClickListener(act), null, true);
        });

        getViewModel().loadHazards();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_hazard_log;
    }

    @Override
    public void showHazards(List<HazardEntity> logs) {
        RecyclerView mHazardLogRecyclerView = (RecyclerView) findCachedView(ViewIds.hazard_log_recycler_view);
        // Each delivered list gets a new HazardAdapter, which replaces any previous adapter
        // instead of updating it.
        mHazardLogRecyclerView.setAdapter(new HazardAdapter(this, logs));
    }

    @Override
    public Class<HazardPresenter> getViewModelClass() {
        return HazardPresenter.class;
    }

    @Override
    public void openReports() {
        if (isCertainStaff) {
            // The checklist is opened with startActivity, so no result comes back here; the
            // certain-staff flag is forwarded as true.
            Intent intent = new Intent(this, ChecklistActivity.class);
            intent.putExtra("intent_check_list_certain_staff", true);
            startActivity(intent);
        } else {
            // Request code 102 is shared with the details screen, so onActivityResult reloads the
            // list when either one returns RESULT_OK.
            startActivityForResult(new Intent(this, HazardLogAddActivity.class), 102);
        }
    }

    @Override
    public void onRowAction(Object item, View view, int row) {
        // Null items are ignored. Any other item is cast to HazardEntity and passed to the details
        // screen under "intent_post_media".
        if (item == null) return;
        Intent intent = new Intent(this, HazardLogDetailsActivity.class);
        intent.putExtra("intent_post_media", (HazardEntity) item);
        startActivityForResult(intent, 102);
    }

    /**
     * Looks each id up with findViewById once and serves later calls from the map. A null lookup
     * is stored as well, but get then yields null again, so that id is searched on every call
     * until the view exists.
     */
    @Override
    public View findCachedView(int i) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }

        View layout = (View) viewCache.get(i);
        if (layout == null) {
            layout = this.findViewById(i);
            viewCache.put(i, layout);
        }
        return layout;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed returns, and other request codes, leave the list as it is.
        if (requestCode == 102 && resultCode == Activity.RESULT_OK)
            getViewModel().loadHazards();
    }
}
