/*
 * Lets the user gather images in a four-column grid, pick a time from a spinner and upload the
 * images with FileUploadService. Picking goes through CameraActivity under request code 108, and
 * the returned list replaces the adapter's media via setMediaList. setMediaList also appends a
 * blank MediaEntity while the list is under the gallery limit. openReports checks the spinner and
 * the media, shows a LoadingDialog and starts the service with an UploadResultReceiver whose
 * callback is a BelvelixUploadListener. showUploadResult hides the dialog and then either finishes
 * or reports the failure.
 */
package au.com.dortelio.ui.immunisationrecord;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.Spinner;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import au.com.dortelio.entity.MediaEntity;
import au.com.dortelio.eu.R;
import au.com.dortelio.mvvm.base.BaseViewModelActivity;
import au.com.dortelio.services.FileUploadService;
import au.com.dortelio.ui.camera.CameraActivity;
import au.com.dortelio.ui.view.CustomTextView;

import app.core.ViewIds;
import belvelix.upload.BelvelixUploadListener;
import belvelix.upload.BelvelixUploadPresenter;
import belvelix.upload.BelvelixUploadView;
import d.a.a.a.editmedia.EditMediaAdapter;
import app.notifications.decoration.dialog.LoadingDialog;
import app.client.core.ui.shared.touch.DragStartListener;
import app.client.core.ui.shared.touch.ItemTouchCallback;
import app.recycler.RowActionListener;
import app.service.UploadResultReceiver;
import app.session.Prefs;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import v.v.e.n;

public final class BelvelixRecordActivity extends BaseViewModelActivity<BelvelixUploadView, BelvelixUploadPresenter>
        implements BelvelixUploadView, RowActionListener, DragStartListener {

  /**
   * Holds the grid's media; its getValidMedia supplies both what is uploaded and what is passed to
   * the camera as the current selection.
   */
  public EditMediaAdapter mAdapter;
  /**
   * Cleared before each upload and set by the progress dialog's dismiss listener.
   */
  public boolean isDismissed;
  public LoadingDialog progressDialog = new LoadingDialog();
  /**
   * Built in initViews around an ItemTouchCallback for mAdapter and attached to the grid;
   * onStartDrag hands view holders to it.
   */
  public n mItemTouchHelper;
  public HashMap viewCache;

  @Override
  public void hideProgress() {
    // Any exception thrown by dismiss is caught and ignored, so a failing dismiss never propagates
    // out of this method.
    try {
      progressDialog.dismiss();
    } catch (Exception e) {
      return;
    }
  }

  @Override
  public void setupToolbar() {
    super.setupToolbar();
    ((CustomTextView) findCachedView(ViewIds.toolbar_txt_title)).setText(R.string.belvelix_record);
    ((ImageButton) findCachedView(ViewIds.toolbar_btn_left)).setImageResource(R.drawable.ic_action_back);
    ((ImageButton) findCachedView(ViewIds.toolbar_btn_right)).setImageResource(R.drawable.ic_action_send);
  }

  @Override
  public int getLayoutResId() {
    return R.layout.activity_belvelix_record;
  }

  @Override
  public void initViews(Bundle savedInstanceState) {
    super.initViews(savedInstanceState);
    attachView(this);
    progressDialog.onDismissListener = (DialogInterface.OnDismissListener) (dialog) -> {
      isDismissed = true;
    };
    Spinner spinnerBelvelixRecord = (Spinner) findCachedView(ViewIds.belvelix_spn_time);
    String[] times = getResources().getStringArray(R.array.belvelixTime);
    // Entries come from the belvelixTime string array; openReports treats the item_spn_default
    // string as no selection.
    spinnerBelvelixRecord.setAdapter(new ArrayAdapter(this, R.layout.item_spn_belvelix, times));
    Drawable background = spinnerBelvelixRecord.getBackground();
    // SRC_ATOP tints only the opaque pixels of the spinner background with the primary colour.
    background.setColorFilter(getColor(R.color.colorPrimary), PorterDuff.Mode.SRC_ATOP);

    GridLayoutManager mLayout = new GridLayoutManager(this, 4);

    RecyclerView mBelvelixRecyclerView = (RecyclerView) findCachedView(ViewIds.belvelix_recycler_view);
    mBelvelixRecyclerView.setLayoutManager(mLayout);

    mAdapter = new EditMediaAdapter(this);
    mBelvelixRecyclerView.setAdapter(mAdapter);

    ItemTouchCallback mTouchCallback = new ItemTouchCallback(mAdapter);
    mItemTouchHelper = new n(mTouchCallback);
    mItemTouchHelper.i(mBelvelixRecyclerView);

    // Passing null seeds an empty list, so the grid starts with a single blank MediaEntity.
    setMediaList(null);
  }

  /**
   * Mutates the passed list, gives it to the adapter and redraws everything. With the flag off, 7
   * items become 8 and 10 items stay 10. With the flag on, 15 items become 16. Null becomes one
   * blank entry. If Prefs.preferences is null, the limit of 10 applies.
   */
  public final void setMediaList(List<MediaEntity> mList) {
    if (mList == null)
      mList = new ArrayList<>();

    int numberImage = mList.size();

    // an empty entry is appended while the list is below the gallery limit (20 with the feature flag, else 10)
    SharedPreferences prefs = Prefs.preferences;
    boolean isGallery20 = false;
    if (prefs != null) {
      isGallery20 = prefs.getBoolean("PREF_CONFIG_FEATURE_GALLERY_20", false);
    }
    if (numberImage < (isGallery20 ? 20 : 10)) {
      mList.add(new MediaEntity());
    }

    mAdapter.replaceMedia(mList);
    mAdapter.notifyDataSetChanged();
  }

  @Override
  public void openReports() {
    String mSpnTime = ((Spinner) findCachedView(ViewIds.belvelix_spn_time)).getSelectedItem().toString();
    // Leaving the spinner on its default entry makes this a silent no-op: no message and no
    // upload.
    if (mSpnTime.equals(getString(R.string.item_spn_default)))
      return;

    isDismissed = false;
    final ArrayList<MediaEntity> medias = mAdapter.getValidMedia();
    // Only valid media are sent; an empty selection shows err_belvelix_select and starts nothing.
    if (medias.size() < 1) {
      showMessageRes(R.string.err_belvelix_select);
    } else {
      showProgress();
      BelvelixUploadListener mUploadReceiver = new BelvelixUploadListener(this);
      final String childId = getIntent().getStringExtra("intent_injury_child");
      // result unused
      new DecimalFormat("#.##");
      // The static cancelled flag on the service is reset to false before each start.
      FileUploadService.cancelled = false;
      // The Handler is bound to the calling thread's looper, so the receiver's callbacks are
      // posted to that thread.
      UploadResultReceiver resultReceiver = new UploadResultReceiver(new Handler());
      resultReceiver.callback = mUploadReceiver;
      Intent intent = new Intent(this, FileUploadService.class);
      // The id comes from the launching intent's "intent_injury_child" extra and is null when the
      // extra was not set.
      intent.putExtra("intent_upload_service_ids", childId);
      intent.putExtra("intent_upload_service_sub_folder", "");
      intent.putExtra("intent_upload_service_receiver", resultReceiver);
      intent.putExtra("intent_upload_service_medias", medias);
      intent.putExtra("intent_upload_service_need_alias", true);
      startService(intent);
    }
  }

  @Override
  public Class<BelvelixUploadPresenter> getViewModelClass() {
    return BelvelixUploadPresenter.class;
  }

  @Override
  public void onRowAction(Object o, View view, int position) {
    // Only the item's add button reacts. The camera opens for photos only, with video, PDF and MP3
    // turned off, and receives the current valid media as the existing selection; its result
    // arrives under request code 108.
    if (view.getId() == R.id.item_edit_media_btn_add) {
      ArrayList<MediaEntity> mMedias = mAdapter.getValidMedia();
      Intent intent = new Intent(this, CameraActivity.class);
      intent.putExtra("intent_camera_show_video", false);
      intent.putExtra("intent_camera_show_pdf", false);
      intent.putExtra("intent_camera_show_mp3", false);
      intent.putExtra("intent_camera_return_result", true);
      intent.putExtra("intent_is_from_injury", false);
      intent.putExtra("intent_camera_media_selected", mMedias);
      startActivityForResult(intent, 108);
    }
  }

  @Override
  public void showProgress() {
    // Prevents the dialog fragment from being shown a second time while it is already up.
    if (!progressDialog.isShowing())
      progressDialog.show(getSupportFragmentManager(), "");
  }

  @Override
  public void showUploadResult(boolean success) {
    hideProgress();
    // On success the screen closes. On failure it stays open with the grid unchanged, so the same
    // selection can be sent again.
    if (success) {
      showMessageRes(R.string.msg_belvelix_added);
      finish();
    } else {
      showMessageRes(R.string.err_belvelix_failed);
    }
  }

  @Override
  public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
    // Forwards the drag start to the touch helper attached to the grid in initViews.
    mItemTouchHelper.t(viewHolder);
  }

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
    if (resultCode == Activity.RESULT_OK) {
      if (requestCode == 108) {
        // A missing data intent passes null, which setMediaList turns into a single blank entry
        // and so clears the previous selection.
        setMediaList((List<MediaEntity>) (data != null ? data.getSerializableExtra("intent_injury_media") : null));
      }
    } else {
      if (requestCode == 108) {
        mAdapter.getValidMedia().add(new MediaEntity());
      }
    }
  }
}
