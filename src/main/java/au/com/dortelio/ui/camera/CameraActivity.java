/*
 * Hosts a camera, an audio-recording and a gallery fragment in separate containers and shows one
 * at a time, according to which tab button is selected. getLayoutResId reads the launch flags, and
 * initViews uses them to hide tabs, picks the starting tab from any preselected media, wires the
 * tab listeners and checks permissions. It calls initFragments directly when permissions are
 * already held; otherwise onRequestPermissionsResult calls it after the user answers. A tab click
 * goes through selectButton into applySelection, which maps the selected button to switchToMode
 * and, for picture or video, sets up and reopens the camera. onActivityResult merges media
 * returned for request 108 into selectedMedia and finishes with it as the result.
 */
package au.com.dortelio.ui.camera;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import au.com.dortelio.entity.MediaEntity;
import au.com.dortelio.eu.R;
import au.com.dortelio.mvvm.base.BaseActivity;
import au.com.dortelio.ui.view.CustomImageButton;
import au.com.dortelio.ui.view.CustomTextView;

import app.core.ViewIds;
import app.base.adapter.BaseFragment;
import app.camera.AudioRecordFragment;
import app.camera.CameraFragment;
import app.camera.CameraLayoutListener;
import app.camera.gallery.GalleryFragment;
import app.session.UiHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.TypeIntrinsics;

public final class CameraActivity extends BaseActivity {

    /**
     * The three fragment fields stay null until initFragments runs. switchToMode, applySelection
     * and openReports throw through throwUninitializedPropertyAccessException if they are reached
     * before that, while selectButton and onResume treat null as not yet started.
     */
    public CameraFragment cameraFragment;
    public AudioRecordFragment audioFragment;
    public GalleryFragment galleryFragment;
    /**
     * The currently selected tab view. initViews sets it before anything reads it, and
     * selectButton and applySelection dereference it through checkNotNull.
     */
    public View selectedButton;
    /**
     * Forwarded to the gallery fragment as its "bundle_is_single" argument.
     */
    public boolean isFromInjury;
    public boolean showVideo;
    public boolean showPdf;
    public boolean showMp3;
    public boolean returnResult;
    /**
     * Media the caller passed in under "intent_camera_media_selected". Its first item decides the
     * starting tab, and onActivityResult appends to the list.
     */
    public List<MediaEntity> selectedMedia;

    public static final int DEFAULT_INDEX = 0;

    /**
     * Init Fragments to container views
     */
    public final void initFragments(boolean hideFragmentCamera) {
        showProgress();
        /* 
		 * reinit fragments
		 */
        cameraFragment = new CameraFragment();
        // Every call creates new fragment instances and replaces the references, so the earlier
        // ones are no longer reachable through these fields.
        audioFragment = new AudioRecordFragment();

        boolean isFromInjury = this.isFromInjury;
        GalleryFragment galleryFragment = new GalleryFragment();

        Bundle bundle1 = new Bundle();
        bundle1.putBoolean("bundle_is_single", isFromInjury);
        galleryFragment.setArguments(bundle1);

        this.galleryFragment = galleryFragment;
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        FragmentTransaction backStackRecord = supportFragmentManager.beginTransaction();
        Intrinsics.checkNotNullExpressionValue(backStackRecord, "supportFragmentManager.beginTransaction()");
        AudioRecordFragment audioRecordFragment = audioFragment;
        if (audioRecordFragment == null) {
            Intrinsics.throwUninitializedPropertyAccessException("fmAudio");
            throw null;
        }
        // The audio and gallery fragments are added and hidden in the same transaction, so at
        // commit only the camera fragment can be visible. It is hidden as well when
        // hideFragmentCamera is true, and applySelection later shows the fragment that matches the
        // selected tab.
        backStackRecord.add(R.id.camera_fm_audio, audioRecordFragment, "Audio");
        AudioRecordFragment audioRecordFragment2 = audioFragment;
        if (audioRecordFragment2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("fmAudio");
            throw null;
        }
        backStackRecord.hide(audioRecordFragment2);
        GalleryFragment galleryFragment2 = this.galleryFragment;
        if (galleryFragment2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("fmGallery");
            throw null;
        }
        backStackRecord.add(R.id.camera_fm_gallery, galleryFragment2, "Gallery");
        GalleryFragment galleryFragment3 = this.galleryFragment;
        if (galleryFragment3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("fmGallery");
            throw null;
        }
        backStackRecord.hide(galleryFragment3);
        CameraFragment cameraFragment = this.cameraFragment;
        if (cameraFragment == null) {
            Intrinsics.throwUninitializedPropertyAccessException("fmCamera");
            throw null;
        }
        backStackRecord.add(R.id.camera_fm_camera, cameraFragment, "Camera");
        // True when called from the permission callback and false when called from initViews.
        if (hideFragmentCamera) {
            CameraFragment cameraFragment2 = this.cameraFragment;
            if (cameraFragment2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("fmCamera");
                throw null;
            }
            backStackRecord.hide(cameraFragment2);
        }
        backStackRecord.commit();
        // applySelection reads views inside the camera fragment, so it runs 100 ms after this call
        // returns rather than straight after the transaction. showProgress at the top and
        // hideProgress here bracket that delay.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public final void run() {
                CameraActivity.this.applySelection();
                CameraActivity.this.hideProgress();
            }
        }, 100L);
    }

    /**
     * Mode 1 shows the gallery, 2 the camera and 3 the audio fragment, each time hiding the other
     * two. Any other value commits an empty transaction. commitAllowingStateLoss does not throw
     * after the activity state has been saved, which matters because this runs from delayed
     * callbacks.
     */
    public final void switchToMode(int i) {
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        FragmentTransaction backStackRecord = supportFragmentManager.beginTransaction();
        Intrinsics.checkNotNullExpressionValue(backStackRecord, "supportFragmentManager.beginTransaction()");
        if (i == 1) {
            AudioRecordFragment audioRecordFragment = this.audioFragment;
            if (audioRecordFragment != null) {
                backStackRecord.hide(audioRecordFragment);
                CameraFragment cameraFragment2 = this.cameraFragment;
                if (cameraFragment2 != null) {
                    backStackRecord.hide(cameraFragment2);
                    GalleryFragment galleryFragment2 = this.galleryFragment;
                    if (galleryFragment2 != null) {
                        showFragment(galleryFragment2, backStackRecord);
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("fmGallery");
                        throw null;
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("fmCamera");
                    throw null;
                }
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("fmAudio");
                throw null;
            }
        } else if (i != 2) {
            if (i == 3) {
                GalleryFragment galleryFragment3 = this.galleryFragment;
                if (galleryFragment3 != null) {
                    backStackRecord.hide(galleryFragment3);
                    CameraFragment cameraFragment3 = this.cameraFragment;
                    if (cameraFragment3 != null) {
                        backStackRecord.hide(cameraFragment3);
                        AudioRecordFragment audioRecordFragment2 = this.audioFragment;
                        if (audioRecordFragment2 != null) {
                            showFragment(audioRecordFragment2, backStackRecord);
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("fmAudio");
                            throw null;
                        }
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("fmCamera");
                        throw null;
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("fmGallery");
                    throw null;
                }
            }
        } else {
            AudioRecordFragment audioRecordFragment3 = this.audioFragment;
            if (audioRecordFragment3 != null) {
                backStackRecord.hide(audioRecordFragment3);
                GalleryFragment galleryFragment4 = this.galleryFragment;
                if (galleryFragment4 != null) {
                    backStackRecord.hide(galleryFragment4);
                    CameraFragment cameraFragment4 = this.cameraFragment;
                    if (cameraFragment4 != null) {
                        showFragment(cameraFragment4, backStackRecord);
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("fmCamera");
                        throw null;
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("fmGallery");
                    throw null;
                }
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("fmAudio");
                throw null;
            }
        }
        backStackRecord.commitAllowingStateLoss();
    }

    /**
     * Apply selection
     */
    public final void applySelection() {
        // Maps the selected button's id to a mode: audio gives 3 and gallery gives 1. Picture and
        // video both give 2 and also configure the camera fragment; for example, with video
        // selected, isVideoMode becomes true and the timer is made visible.
        View selectedButton2 = this.selectedButton;
        Intrinsics.checkNotNull(selectedButton2);
        int id = selectedButton2.getId();
        if (id == R.id.camera_btn_audio) {
            switchToMode(3);
        } else if (id == R.id.camera_btn_gallery) {
            switchToMode(1);
        } else if (id == R.id.camera_btn_picture || id == R.id.camera_btn_video) {
            switchToMode(2);
            CameraFragment cameraFragment2 = this.cameraFragment;
            if (cameraFragment2 != null) {
                // Video mode follows the selection state of the video button, not which id
                // matched, so selecting picture always sets it to false.
                boolean isSelected = ((CustomImageButton) findCachedView(ViewIds.camera_btn_video)).isSelected();
                cameraFragment2.isVideoMode = isSelected;
                if (isSelected) {
                    TextView cameraChronometer = (CustomTextView) cameraFragment2.findCachedView(ViewIds.camera_tv_timer);
                    if (cameraChronometer != null) {
                        // The timer is shown only in video mode. INVISIBLE keeps its layout
                        // space so the controls do not shift.
                        cameraChronometer.setVisibility(View.VISIBLE);
                    }
                } else {
                    TextView cameraChronometer2 = (CustomTextView) cameraFragment2.findCachedView(ViewIds.camera_tv_timer);
                    if (cameraChronometer2 != null) {
                        cameraChronometer2.setVisibility(View.INVISIBLE);
                    }
                }
                // With no cameras, a long toast (duration 1) is shown, but releaseCamera and
                // openCamera below still run.
                int numberOfCameras = Camera.getNumberOfCameras();
                if (numberOfCameras <= 0) {
                    Toast.makeText(cameraFragment2.requireBaseActivity(), cameraFragment2.getString(R.string.err_can_not_open_camera), 1).show();
                } else {
                    // The switch button is GONE when there is nothing to switch to.
                    if (numberOfCameras == 1) {
                        ImageButton imageButton = (ImageButton) cameraFragment2.findCachedView(ViewIds.camera_btn_switch);
                        Intrinsics.checkNotNullExpressionValue(imageButton, "camera_btn_switch");
                        imageButton.setVisibility(View.GONE);
                    } else {
                        ImageButton imageButton2 = (ImageButton) cameraFragment2.findCachedView(ViewIds.camera_btn_switch);
                        Intrinsics.checkNotNullExpressionValue(imageButton2, "camera_btn_switch");
                        imageButton2.setVisibility(View.VISIBLE);
                    }
                    // A cameraId of -1 means no camera has been chosen yet. The loop assigns each
                    // index before testing it and stops at the first back-facing one (facing 0).
                    // For example, with a front camera at 0 and a back camera at 1, it ends with
                    // cameraId 1. With no back-facing camera at all, the last index remains.
                    if (cameraFragment2.cameraId == -1) {
                        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
                        int i = 0;
                        while (true) {
                            if (i >= numberOfCameras) {
                                break;
                            }
                            Camera.getCameraInfo(i, cameraInfo);
                            int i2 = cameraInfo.facing;
                            cameraFragment2.cameraId = i;
                            if (i2 == 0) {
                                break;
                            }
                            i++;
                        }
                    }
                    SurfaceView surfaceView = (SurfaceView) cameraFragment2.findCachedView(ViewIds.camera_surface_view);
                    Intrinsics.checkNotNullExpressionValue(surfaceView, "camera_surface_view");
                    // CameraLayoutListener is handed the fragment and is called when the surface's
                    // layout pass completes.
                    surfaceView.getViewTreeObserver().addOnGlobalLayoutListener(new CameraLayoutListener(cameraFragment2));
                    SurfaceView surfaceView2 = (SurfaceView) cameraFragment2.findCachedView(ViewIds.camera_surface_view);
                    Intrinsics.checkNotNullExpressionValue(surfaceView2, "camera_surface_view");
                    surfaceView2.getHolder().setType(3);
                }
                // Releasing before opening makes the camera reopen with the current cameraId and
                // isVideoMode.
                cameraFragment2.releaseCamera();
                cameraFragment2.openCamera();
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("fmCamera");
                throw null;
            }
        }
    }

    /**
     * Show a fragment
     */
    public final void showFragment(BaseFragment baseFragment, FragmentTransaction transaction) {
        // Null is skipped silently; the callers in switchToMode have already checked for it.
        if (baseFragment != null) {
            transaction.show(baseFragment);
        }
    }

    /**
     * Select a record tab
     */
    public static final void selectButton(CameraActivity cameraActivity, View view) {
        // Clicks on the tab that is already selected do nothing. So do clicks while either
        // fragment is recording, which stops a mode change mid-recording. A fragment that is still
        // null counts as not recording.
        if (!view.isSelected()) {
            CameraFragment cameraFragment2 = cameraActivity.cameraFragment;
            if (cameraFragment2 != null && cameraFragment2.isRecording) {
                return;
            }
            AudioRecordFragment audioRecordFragment = cameraActivity.audioFragment;
            if (audioRecordFragment == null || !audioRecordFragment.isRecording) {
                View view2 = cameraActivity.selectedButton;
                Intrinsics.checkNotNull(view2);
                // The old tab is deselected before the new one is selected, so exactly one tab
                // stays selected before applySelection reads selectedButton.
                view2.setSelected(false);
                view.setSelected(true);
                cameraActivity.selectedButton = view;
                cameraActivity.applySelection();
            }
        }
    }

    /*
     * life cycle
     */

    @Override
    public void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);
        // Only results with RESULT_OK (-1) for request 108 are handled; anything else leaves the
        // activity open.
        if (i2 == -1) {
            if (i == 108) {
                List mediaList = (List) (intent != null ? intent.getSerializableExtra("intent_injury_media") : null);
                // The returned list is merged only if it is non-empty and its first item is not a
                // video. The existing selection is replaced when it is null or holds exactly one
                // video. For example, existing [video] plus returned [a, b] gives [a, b], while
                // existing [x] plus [a, b] gives [x, a, b]. Otherwise the incoming intent is
                // forwarded unchanged as the result.
                if (mediaList != null && !mediaList.isEmpty() && !((MediaEntity) mediaList.get(0)).isVideo()) {
                    List<MediaEntity> list2 = this.selectedMedia;
                    if (list2 == null || (list2.size() == 1 && list2.get(0).isVideo())) {
                        this.selectedMedia = new ArrayList<>();
                    }
                    List<MediaEntity> list3 = this.selectedMedia;
                    Intrinsics.checkNotNull(list3);
                    list3.addAll(mediaList);
                    Intent intent2 = new Intent();
                    intent2.putExtra("intent_injury_media", (Serializable) this.selectedMedia);
                    setResult(-1, intent2);
                } else {
                    setResult(-1, intent);
                }
                // Finishes in both branches, so this screen closes once the result is set.
                finish();
            }
        }
    }

    @Override
    public int getLayoutResId() {
        // Besides returning the layout, this reads the launch flags. Each defaults to false when
        // absent, and initViews depends on showVideo and showMp3, which only this method sets.
        this.isFromInjury = getIntent().getBooleanExtra("intent_is_from_injury", false);
        this.showVideo = getIntent().getBooleanExtra("intent_camera_show_video", false);
        this.showPdf = getIntent().getBooleanExtra("intent_camera_show_pdf", false);
        this.showMp3 = getIntent().getBooleanExtra("intent_camera_show_mp3", false);
        this.returnResult = getIntent().getBooleanExtra("intent_camera_return_result", false);
        return R.layout.activity_camera;
    }

    @Override
    public void initViews(Bundle bundle) {
        // The video and audio tabs are hidden unless their flags are set, while the picture and
        // gallery tabs are always shown.
        if (!this.showVideo) {
            CustomImageButton customImageButton = (CustomImageButton) findCachedView(ViewIds.camera_btn_video);
            Intrinsics.checkNotNullExpressionValue(customImageButton, "camera_btn_video");
            customImageButton.setVisibility(View.GONE);
        }
        if (!this.showMp3) {
            CustomImageButton customImageButton2 = (CustomImageButton) findCachedView(ViewIds.camera_btn_audio);
            Intrinsics.checkNotNullExpressionValue(customImageButton2, "camera_btn_audio");
            customImageButton2.setVisibility(View.GONE);
        }
        // asMutableList casts the extra, so a missing extra leaves selectedMedia null and the
        // picture tab stays selected.
        List mediaList = TypeIntrinsics.asMutableList(getIntent().getSerializableExtra("intent_camera_media_selected"));
        this.selectedMedia = mediaList;
        this.selectedButton = (CustomImageButton) findCachedView(ViewIds.camera_btn_picture);
        if (!(mediaList == null || mediaList.isEmpty())) {
            List<MediaEntity> list = this.selectedMedia;
            Intrinsics.checkNotNull(list);
            MediaEntity mediaEntity = list.get(0);
            // The first preselected item chooses the tab. Gallery media selects gallery. A video
            // item selects video, or audio when getMediaType returns "audio". Any other item keeps
            // picture.
            if (mediaEntity.isFromGallery()) {
                this.selectedButton = (CustomImageButton)this.findCachedView(ViewIds.camera_btn_gallery);
            } else if (mediaEntity.isVideo()) {
                int i = ViewIds.camera_btn_video;
                if (Intrinsics.areEqual(UiHelper.getMediaType(mediaEntity.getData()), "audio")) {
                    i = ViewIds.camera_btn_audio;
                }
                this.selectedButton = (CustomImageButton) this.findCachedView(i);
            }
        }
        View view = this.selectedButton;
        Intrinsics.checkNotNull(view);
        view.setSelected(true);
        // Each index passed to ButtonClickListener gives the same behaviour, so the numbers only
        // label the buttons.
        this.findCachedView(ViewIds.camera_btn_audio).setOnClickListener(new ButtonClickListener(0, this));
        this.findCachedView(ViewIds.camera_btn_video).setOnClickListener(new ButtonClickListener(1, this));
        this.findCachedView(ViewIds.camera_btn_gallery).setOnClickListener(new ButtonClickListener(2, this));
        this.findCachedView(ViewIds.camera_btn_picture).setOnClickListener(new ButtonClickListener(3, this));
        String[] strArr = {"android.permission.CAMERA", "android.permission.RECORD_AUDIO", "android.permission.WRITE_EXTERNAL_STORAGE"};
        String[] copyOf = Arrays.copyOf(strArr, 3);
        Intrinsics.checkNotNullParameter(this, "context");
        Intrinsics.checkNotNullParameter(copyOf, "permissions");
        boolean granted = true;
        // granted stays true only if every permission reports 0 (PERMISSION_GRANTED). The first
        // one missing stops the loop and leads to a request with request code 0.
        for (String str : copyOf) {
            Intrinsics.checkNotNull(str);
            if (ContextCompat.checkSelfPermission(this, str) != 0) {
                granted = false;
                break;
            }
        }
        if (!granted) {
            ActivityCompat.requestPermissions(this, strArr, 0);
        } else {
            initFragments(false);
        }
    }

    @Override
    public void onRequestPermissionsResult(int i, String[] strArr, int[] iArr) {
        Intrinsics.checkNotNullParameter(strArr, "permissions");
        Intrinsics.checkNotNullParameter(iArr, "grantResults");
        super.onRequestPermissionsResult(i, strArr, iArr);
        boolean z = false;
        // An empty result array, as when the request is interrupted, closes the activity. So does
        // any entry other than 0. The request code is not checked.
        if (iArr.length != 0) {
            int length = iArr.length;
            int i2 = 0;
            while (true) {
                if (i2 >= length) {
                    z = true;
                    break;
                } else if (iArr[i2] != 0) {
                    break;
                } else {
                    i2++;
                }
            }
            if (z) {
                // After a 200 ms delay, the fragments are built with the camera fragment hidden,
                // and applySelection then shows the fragment for the selected tab.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public final void run() {
                        CameraActivity.this.initFragments(true);
                    }
                }, 200L);
            } else {
                finish();
            }
        } else {
            finish();
        }
    }

    @Override
    public void openReports() {
        // Delegates to the gallery fragment, so it throws if initFragments has not run yet.
        GalleryFragment galleryFragment2 = this.galleryFragment;
        if (galleryFragment2 != null) {
            galleryFragment2.openReportListing();
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("fmGallery");
            throw null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // On the first resume, before initFragments, the field is null and nothing happens. Later,
        // the camera is reopened only while the camera fragment is visible, so it is left alone
        // while the gallery or audio tab is shown.
        CameraFragment cameraFragment2 = this.cameraFragment;
        if (cameraFragment2 != null) {
            if (cameraFragment2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("fmCamera");
                throw null;
            } else if (cameraFragment2.isVisible()) {
                CameraFragment cameraFragment3 = this.cameraFragment;
                if (cameraFragment3 != null) {
                    cameraFragment3.releaseCamera();
                    cameraFragment3.openCamera();
                    return;
                }
                Intrinsics.throwUninitializedPropertyAccessException("fmCamera");
                throw null;
            }
        }
    }

    /**
     * Lazily created map from view id to the view found for it, filled by findCachedView.
     */
    public HashMap viewCache17;

    @Override
    public View findCachedView(int i) {
        if (this.viewCache17 == null) {
            this.viewCache17 = new HashMap();
        }
        View view = (View) this.viewCache17.get(Integer.valueOf(i));
        if (view != null) {
            return view;
        }
        View findViewById = findViewById(i);
        this.viewCache17.put(Integer.valueOf(i), findViewById);
        return findViewById;
    }
}
