/*
 * Shows reflections in a swipe-to-refresh list and opens a detail screen for a tapped row.
 * onViewReady binds the fragment as the presenter's view, sets up the RecyclerView and asks
 * ReflectionListPresenter to load. The presenter answers through showReflections, which builds a
 * fresh ReflectionAdapter with this fragment as its row listener, so taps arrive in onRowAction. A
 * successful return from ReflectionActivity triggers another load. Views are looked up through
 * findCachedView, whose cache is emptied when the view is destroyed.
 */
package app.reflection.v1.detail;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import au.com.dortelio.entity.ReflectionEntity;
import au.com.dortelio.eu.R;
import au.com.dortelio.mvvm.base.BaseActivity;
import au.com.dortelio.ui.reflections.addreflection.ReflectionActivity;
import au.com.dortelio.ui.view.CustomTextView;
import au.com.dortelio.ui.view.LinearLayoutManagerWrapper;

import java.util.HashMap;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import app.core.ViewIds;
import app.base.adapter.ViewModelFragment;
import app.notifications.decoration.DividerItemDecoration;
import app.recycler.RowActionListener;

public final class StaffReflectionsFragment extends ViewModelFragment<StaffReflectionsView, ReflectionListPresenter> implements StaffReflectionsView, RowActionListener
{
  /**
   * Maps a view id to the view found for it; created on the first lookup and emptied in
   * onDestroyView.
   */
  public HashMap viewCache;
  public ReflectionAdapter adapter;

  @Override
  public Class<ReflectionListPresenter> getViewModelClass()
  {
    return ReflectionListPresenter.class;
  }

  /**
   * Returns null, without caching, while the fragment has no root view; a null from findViewById
   * is stored, but since a null entry reads as a miss it is looked up again next time.
   */
  @Override
  public View findCachedView(int id) {
    if (viewCache == null) {
      viewCache = new HashMap();
    }
    View localView = (View)viewCache.get(Integer.valueOf(id));
    if (localView == null) {
      Object localObject = getView();
      if (localObject == null) return null;
      localView = ((View)localObject).findViewById(id);
      viewCache.put(Integer.valueOf(id), localView);
    }
    return localView;
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    // -1 is Activity.RESULT_OK; any other result, such as a cancelled ReflectionActivity, leaves
    // the list unchanged, and the request code is not checked.
    if (resultCode != -1) {
      return;
    }
    getViewModel().loadReflections();
  }

  @Override
  public void onDestroyView()
  {
    super.onDestroyView();
    // Clearing after the view is destroyed means a recreated view hierarchy is looked up afresh
    // instead of returning views from the old one.
    clearViewCache();
  }

  @Override
  public void onRowAction(Object reflection, View view, int position) {
    Intrinsics.checkNotNullParameter((Object)view, "view");
    // A null item opens nothing; otherwise the entity is passed to ReflectionDetailFragment as a
    // Serializable argument under the key "BUNDLE_REFLECTION_DETAIL".
    if (reflection == null) {
      return;
    }
    ReflectionEntity entity = (ReflectionEntity)reflection;
    Intrinsics.checkNotNullParameter((Object)entity, "reflection");
    final ReflectionDetailFragment fragment = new ReflectionDetailFragment();
    final Bundle arguments = new Bundle();
    arguments.putSerializable("BUNDLE_REFLECTION_DETAIL", entity);
    fragment.setArguments(arguments);
    openFragment(fragment, true);
  }

  @Override
  public void onViewReady()
  {
    bindView((StaffReflectionsView)this);
    BaseActivity activity = requireBaseActivity();
    RecyclerView localRecyclerView = (RecyclerView)findCachedView(ViewIds.staff_reflections_recycler_view);
    Intrinsics.checkNotNullParameter((Object)activity, "ctx");
    // Orientation 1 is vertical, and false keeps items in normal rather than reversed order.
    LinearLayoutManagerWrapper localLinearLayoutManagerWrapper = new LinearLayoutManagerWrapper(activity, 1, false);
    if (localRecyclerView != null) {
      localRecyclerView.setHasFixedSize(false);
      localRecyclerView.setLayoutManager((RecyclerView.LayoutManager)localLinearLayoutManagerWrapper);
      localRecyclerView.addItemDecoration((RecyclerView.ItemDecoration)new DividerItemDecoration(activity, R.drawable.divider_line_primary));
    }
    ((SwipeRefreshLayout)findCachedView(ViewIds.staff_reflections_refresh)).setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
      @Override
      public final void onRefresh() {
        SwipeRefreshLayout layout = (SwipeRefreshLayout)findCachedView(ViewIds.staff_reflections_refresh);
        Intrinsics.checkNotNullExpressionValue(layout, "staff_reflections_refresh");
        // The spinner is stopped at once, before the load starts, so it does not wait for the
        // presenter's answer.
        layout.setRefreshing(false);
        getViewModel().loadReflections();
      }
    });
    // The initial load; its result comes back through showReflections.
    getViewModel().loadReflections();
  }

  @Override
  public void setupToolbarButtons()
  {
    super.setupToolbarButtons();
    ((CustomTextView)findCachedView(ViewIds.toolbar_txt_title)).setText(R.string.staff_reflections);
    ((ImageButton)findCachedView(ViewIds.toolbar_btn_left)).setImageResource(R.drawable.ic_action_back);
    ((ImageButton)findCachedView(ViewIds.toolbar_btn_right)).setImageResource(R.drawable.ic_action_add);
  }

  @Override
  public void showReflections(List<ReflectionEntity> reflections) {
    Intrinsics.checkNotNullParameter((Object)reflections, "reflections");
    // A new adapter is made for each result instead of updating the old one, so each load replaces
    // the whole list.
    adapter = new ReflectionAdapter(requireBaseActivity(), (RowActionListener)this, reflections);
    RecyclerView localRecyclerView = (RecyclerView)findCachedView(ViewIds.staff_reflections_recycler_view);
    Intrinsics.checkNotNullExpressionValue(localRecyclerView, "staff_reflections_recycler_view");
    localRecyclerView.setAdapter((RecyclerView.Adapter)adapter);
  }

  @Override
  public void clearViewCache() {
    if (viewCache != null) viewCache.clear();
  }

  @Override
  public int getLayoutId(){ return R.layout.fragment_staff_refections; }

  @Override
  public void openReportListing() {
    // Uses request code 0; the result comes back to onActivityResult, which reloads only on
    // success.
    startActivityForResult(new Intent(requireBaseActivity(), ReflectionActivity.class), 0);
  }

  @Override
  public void onBackClicked() {
    setRefreshing2(false);
  }
}
