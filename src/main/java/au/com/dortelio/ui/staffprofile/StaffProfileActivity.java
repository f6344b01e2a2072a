/*
 * Shows staff profiles either as a single profile window or as a three-column grid of all staff.
 * initViews picks the path from the intent extra. On the grid path it requests every staff member
 * over the network and hands the reply to StaffListCallback along with the presenter.
 * showStaffList fills the grid, and onRowAction opens the window for a tapped row. staffList is
 * shared by both paths and is the list the window receives, so grid rows and window positions
 * index into the same list.
 */
package au.com.dortelio.ui.staffprofile;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import androidx.recyclerview.widget.RecyclerView;

import app.base.BaseView;
import app.core.ViewIds;
import app.network.UserService;
import app.recycler.RowActionListener;
import app.session.SessionPrefs;
import app.staff.ui.StaffListAdapter;
import app.staff.ui.StaffListCallback;
import app.staff.ui.StaffPresenter;
import app.staff.ui.StaffView;
import app.staff.ui.StaffWindowFragment;

import au.com.dortelio.entity.UserEntity;
import au.com.dortelio.eu.R;
import au.com.dortelio.mvvm.base.BaseViewModelActivity;
import au.com.dortelio.ui.view.CustomTextView;
import au.com.dortelio.ui.view.GridLayoutManagerWrapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

final public class StaffProfileActivity extends BaseViewModelActivity<StaffView, StaffPresenter> implements StaffView, RowActionListener {
  public ArrayList<UserEntity> staffList;
  public HashMap viewCache;

  @Override public void initViews(final Bundle bundle) {
    super.initViews(bundle);
    attachView(this);
    // A UserEntity passed under this extra skips the grid and the network call entirely.
    final UserEntity userEntity = (UserEntity)this.getIntent().getSerializableExtra("intent_check_list_certain_staff");
    if (userEntity != null) {
      (this.staffList = new ArrayList<UserEntity>()).add(userEntity);
      // The one-entry list opens at index 0; the third argument is false here and true for rows
      // tapped in the grid.
      StaffWindowFragment.newInstance(this.staffList, 0, false).show(this.getSupportFragmentManager(), "");
    }
    else {
      final GridLayoutManagerWrapper layoutManager = new GridLayoutManagerWrapper(this, 3);
      ((RecyclerView)this.findCachedView(ViewIds.staff_profile_recycler_view)).setLayoutManager(layoutManager);
      final StaffPresenter viewModel = this.getViewModel();
      // The progress indicator is shown only if a view is attached to the presenter, which
      // attachView above arranges.
      final BaseView view = viewModel.view;
      if (view != null) {
        view.showProgress();
      }
      new UserService().userApi.getAllStaff(SessionPrefs.getCentreId(), SessionPrefs.getUserId(), SessionPrefs.getUserToken()).enqueue(new StaffListCallback(viewModel));
    }
  }

  @Override public Class<StaffPresenter> getViewModelClass() {
    return StaffPresenter.class;
  }

  @Override public void onRowAction(final Object o, final View view, final int n) {
    // n is the tapped row's position in staffList, the same list given to the adapter, so it
    // selects that staff member's entry.
    StaffWindowFragment.newInstance(this.staffList, n, true).show(this.getSupportFragmentManager(), "");
  }

  /**
   * Each id is looked up once and kept in viewCache; a null from findViewById is stored too, but a
   * stored null reads as a miss, so that id is looked up again next time.
   */
  @Override public View findCachedView(final int i) {
    if (this.viewCache == null) {
      this.viewCache = new HashMap();
    }
    View value;
    if ((value = (View)this.viewCache.get(Integer.valueOf(i))) == null) {
      value = this.findViewById(i);
      this.viewCache.put(Integer.valueOf(i), value);
    }
    return value;
  }

  @Override public int getLayoutResId() {
    return R.layout.activity_staff_profile;
  }

  @Override public void showStaffList(final List<UserEntity> list) {
    // The cast needs an ArrayList; any other List type fails here with a ClassCastException.
    this.staffList = (ArrayList<UserEntity>)list;
    ((RecyclerView)this.findCachedView(ViewIds.staff_profile_recycler_view)).setAdapter(new StaffListAdapter(this, this, this.staffList));
  }

  @Override public void setupToolbar() {
    super.setupToolbar();
    final ImageButton imageButton = (ImageButton)this.findCachedView(ViewIds.toolbar_btn_right);
    // INVISIBLE rather than GONE, so the button keeps its space and the title does not shift.
    imageButton.setVisibility(View.INVISIBLE);
    ((CustomTextView)this.findCachedView(ViewIds.toolbar_txt_title)).setText(R.string.staff_profile);
    ((ImageButton)this.findCachedView(ViewIds.toolbar_btn_left)).setImageResource(R.drawable.ic_action_back);
  }
}
