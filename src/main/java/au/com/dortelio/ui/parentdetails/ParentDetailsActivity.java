/*
 * Edit form for a parent's contact details and photo. initViews wires the date and photo click
 * handlers and starts an RxJava fetch of the details, which runs on the io scheduler and is
 * delivered on the main thread to consumers holding the presenter; showEmployee then fills the
 * form. A camera result arrives in onActivityResult, which replaces medias and shows a thumbnail.
 * openReports either uploads the chosen photo first and saves with the returned media URL, or
 * saves at once with an empty photo id. saveParentDetails reads every field and sends them in a
 * single JSON update.
 */
package au.com.dortelio.ui.parentdetails;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import au.com.dortelio.entity.BaseEntity;
import au.com.dortelio.entity.MediaEntity;
import au.com.dortelio.entity.UserEntity;
import au.com.dortelio.eu.R;
import au.com.dortelio.mvvm.base.BaseViewModelActivity;
import au.com.dortelio.services.FileUploadService;
import au.com.dortelio.ui.view.CustomEditText;
import au.com.dortelio.ui.view.CustomTextView;
import au.com.dortelio.ui.view.ScalingImageView;

import com.google.gson.JsonObject;

import app.core.ViewIds;
import app.base.BaseView;
import app.employee.details.EmployeeDetailsPresenter;
import app.employee.details.EmployeeDetailsView;
import app.employee.details.EmployeeErrorConsumer;
import app.employee.details.EmployeeListConsumer;
import app.employee.details.EmployeeLoadErrorConsumer;
import app.employee.details.EmployeeUpdateConsumer;
import app.network.DataService;
import app.service.UploadResultReceiver.UploadCallback;
import app.session.MediaFileHelper;
import app.session.SessionPrefs;
import app.session.UiHelper;

import java.util.ArrayList;
import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

public final class ParentDetailsActivity extends BaseViewModelActivity<EmployeeDetailsView, EmployeeDetailsPresenter> implements EmployeeDetailsView {
    /**
     * Per-id view cache, filled lazily by findCachedView and never cleared.
     */
    public HashMap viewCache65;
    /**
     * Photos picked through the camera. ClickListener passes this list to openCamera,
     * onActivityResult replaces it, and openReports checks it to decide whether an upload is
     * needed.
     */
    public ArrayList<MediaEntity> medias = new ArrayList<>();
    /**
     * Index of the media used for the thumbnail, so only the first picked item is shown.
     */
    public static final int DEFAULT_POSITION = 0;

    /**
     * Besides returning the presenter class, this sets the window's soft input mode each time it
     * is called.
     */
    @Override
    public Class<EmployeeDetailsPresenter> getViewModelClass() {
        getWindow().setSoftInputMode(16);
        return EmployeeDetailsPresenter.class;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        attachView(this);
        ((CustomEditText) findCachedView(ViewIds.parent_details_edt_dob)).setOnClickListener(new ClickListener(0, this));
        ((ScalingImageView) findCachedView(ViewIds.parent_details_imv_photo)).setOnClickListener(new ClickListener(1, this));
        EmployeeDetailsPresenter presenter = getViewModel();
        // Progress is shown only if presenter.view is non-null at this point.
        BaseView baseView = presenter.view;
        if (baseView != null) {
            baseView.showProgress();
        }
        // The session centre id, user id and token choose whose details are fetched.
        new DataService().rxDataApi.getParentDetails(SessionPrefs.getCentreId(), SessionPrefs.getUserId(), SessionPrefs.getUserToken())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new EmployeeListConsumer<>(presenter), new EmployeeErrorConsumer<>(presenter));
    }

    /**
     * A null user closes the screen instead of showing an empty form.
     */
    @Override
    public void showEmployee(UserEntity user) {
        if (user == null) {
            finish();
            return;
        }
        ((CustomEditText) findCachedView(ViewIds.parent_details_edt_email)).setText(user.getEmailAddress());
        ((CustomEditText) findCachedView(ViewIds.parent_details_edt_address)).setText(user.getAddress());
        ((CustomEditText) findCachedView(ViewIds.parent_details_edt_suburb)).setText(user.getSuburb());
        ((CustomEditText) findCachedView(ViewIds.parent_details_edt_state)).setText(user.getState());
        ((CustomEditText) findCachedView(ViewIds.parent_details_edt_postcode)).setText(user.getPostCode());
        ((CustomEditText) findCachedView(ViewIds.parent_details_edt_phone)).setText(user.getPhone());
        ((CustomEditText) findCachedView(ViewIds.parent_details_edt_work_phone)).setText(user.getWorkPhone());
        ((CustomEditText) findCachedView(ViewIds.parent_details_edt_home_phone)).setText(user.getHomePhone());
        ((CustomEditText) findCachedView(ViewIds.parent_details_edt_crn)).setText(user.getCrn());
        // The date is written as yyyy-MM-dd, and a missing date passes null to setText, which
        // leaves the field empty. saveParentDetails later reads this text back and sends it as
        // Dob.
        BaseEntity.DateEntity dob = user.getDob();
        ((CustomEditText) findCachedView(ViewIds.parent_details_edt_dob)).setText(dob != null ? dob.getDateString("yyyy-MM-dd") : null);
        CharSequence photoId = user.getPhotoId();
        boolean empty = true;
        // A null or zero-length photo id leaves the image as it is. Otherwise the photo is loaded
        // with FIT_CENTER scaling.
        if (photoId != null && photoId.length() != 0) {
            empty = false;
        }
        if (!empty) {
            ImageView parent_details_imv_photo = (ScalingImageView) findCachedView(ViewIds.parent_details_imv_photo);
            Intrinsics.checkNotNullExpressionValue(parent_details_imv_photo, "parent_details_imv_photo");
            parent_details_imv_photo.setScaleType(ImageView.ScaleType.FIT_CENTER);
            UiHelper.INSTANCE.loadImageWithPlaceholder(this, (ScalingImageView) findCachedView(ViewIds.parent_details_imv_photo), user.getPhotoId(), 0);
        }
    }

    /**
     * Looks in the cache first, then falls back to findViewById. A stored null reads back as a
     * miss, so a missing id is searched again on every call.
     */
    @Override
    public View findCachedView(int resId) {
        if (this.viewCache65 == null) {
            this.viewCache65 = new HashMap();
        }
        View view65 = (View) this.viewCache65.get(Integer.valueOf(resId));
        if (view65 != null) {
            return view65;
        }
        View view2 = findViewById(resId);
        this.viewCache65.put(Integer.valueOf(resId), view2);
        return view2;
    }

    /**
     * Only a result code of -1 for request 108, the code that ClickListener passes to openCamera,
     * is handled; all other results are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        boolean empty = true;
        if (resultCode == -1 && requestCode == 108) {
            // The picked items arrive as a serializable list under intent_injury_media. A missing
            // intent or a missing extra gives null.
            ArrayList<MediaEntity> selectMedias = (ArrayList<MediaEntity>) (data != null ? data.getSerializableExtra("intent_injury_media") : null);
            if (selectMedias != null && !selectMedias.isEmpty()) {
                empty = false;
            }
            if (!empty) {
                // The picked list replaces medias entirely, and its first item becomes the
                // thumbnail.
                this.medias = selectMedias;
                ImageView parent_details_imv_photo = (ScalingImageView) findCachedView(ViewIds.parent_details_imv_photo);
                Intrinsics.checkNotNullExpressionValue(parent_details_imv_photo, "parent_details_imv_photo");
                parent_details_imv_photo.setScaleType(ImageView.ScaleType.FIT_CENTER);
                UiHelper.INSTANCE.loadMediaThumbnail(this, (ScalingImageView) findCachedView(ViewIds.parent_details_imv_photo), this.medias.get(DEFAULT_POSITION), true, false);
                return;
            }
            // An empty or missing selection drops any earlier pick, so openReports will save
            // without uploading. The add icon is restored with CENTER scaling.
            this.medias = new ArrayList<>();
            ((ScalingImageView) findCachedView(ViewIds.parent_details_imv_photo)).setImageResource(R.drawable.ic_market_add);
            ImageView parent_details_imv_photo2 = (ScalingImageView) findCachedView(ViewIds.parent_details_imv_photo);
            Intrinsics.checkNotNullExpressionValue(parent_details_imv_photo2, "parent_details_imv_photo");
            parent_details_imv_photo2.setScaleType(ImageView.ScaleType.CENTER);
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_parent_details;
    }

    /**
     * After the base setup, this sets a back icon, the title and a send icon on the right.
     */
    @Override
    public void setupToolbar() {
        super.setupToolbar();
        ((ImageButton) findCachedView(ViewIds.toolbar_btn_left)).setImageResource(R.drawable.ic_action_back);
        ((CustomTextView) findCachedView(ViewIds.toolbar_txt_title)).setText(R.string.manage_my_details);
        ((ImageButton) findCachedView(ViewIds.toolbar_btn_right)).setImageResource(R.drawable.ic_action_send);
    }

    /**
     * With no photo picked, this saves at once with an empty photo id. With a photo, it shows
     * progress, starts the upload of medias and saves from the callback with the returned URL.
     */
    @Override
    public void openReports() {
        if (!this.medias.isEmpty()) {
            // Uploads the chosen photo first, then saves the details with its URL
            UploadCallback cb = new UploadCallback() {
                @Override
                public void onResult(int resultCode, Bundle bundle) {
                    // A null bundle counts as a failed upload, so the failure message is shown and
                    // progress is hidden.
                    if (bundle == null) {
                        ParentDetailsActivity.this.showMessageRes(R.string.injury_report_media_fails);
                        ParentDetailsActivity.this.hideProgress();
                        return;
                    }
                    // Only result code 201 is acted on. With that code, a cancelled upload just
                    // hides progress, a success saves with the URL and a failure shows the
                    // message. Other codes are ignored by this callback.
                    if (resultCode == 201) {
                        if (bundle.getBoolean("intent_upload_service_success")) {
                            if (FileUploadService.cancelled) {
                                ParentDetailsActivity.this.hideProgress();
                                return;
                            }
                            String url = bundle.getString("intent_upload_service_media_url");
                            ParentDetailsActivity activity = ParentDetailsActivity.this;
                            int position = ParentDetailsActivity.DEFAULT_POSITION;
                            // The progress shown before the upload stays on here, because
                            // saveParentDetails does not hide it.
                            activity.saveParentDetails(url);
                            return;
                        }
                        ParentDetailsActivity.this.showMessageRes(R.string.injury_report_media_fails);
                        ParentDetailsActivity.this.hideProgress();
                    }
                }
            };
            showProgress();
            new MediaFileHelper().startUploadService(this, this.medias, cb, "", "parent", true);
            return;
        }
        saveParentDetails("");
    }

    /**
     * Called from openReports with an empty string when no photo is picked, and from the upload
     * callback with the media URL.
     */
    public final void saveParentDetails(String photoId) {
        String email = m.c.a.a.a.p((CustomEditText) findCachedView(ViewIds.parent_details_edt_email), "parent_details_edt_email");
        String address = m.c.a.a.a.p((CustomEditText) findCachedView(ViewIds.parent_details_edt_address), "parent_details_edt_address");
        String suburb = m.c.a.a.a.p((CustomEditText) findCachedView(ViewIds.parent_details_edt_suburb), "parent_details_edt_suburb");
        String state = m.c.a.a.a.p((CustomEditText) findCachedView(ViewIds.parent_details_edt_state), "parent_details_edt_state");
        String postcode = m.c.a.a.a.p((CustomEditText) findCachedView(ViewIds.parent_details_edt_postcode), "parent_details_edt_postcode");
        String phone = m.c.a.a.a.p((CustomEditText) findCachedView(ViewIds.parent_details_edt_phone), "parent_details_edt_phone");
        String workPhone = m.c.a.a.a.p((CustomEditText) findCachedView(ViewIds.parent_details_edt_work_phone), "parent_details_edt_work_phone");
        String homePhone = m.c.a.a.a.p((CustomEditText) findCachedView(ViewIds.parent_details_edt_home_phone), "parent_details_edt_home_phone");
        String crn = m.c.a.a.a.p((CustomEditText) findCachedView(ViewIds.parent_details_edt_crn), "parent_details_edt_crn");
        String dob = m.c.a.a.a.p((CustomEditText) findCachedView(ViewIds.parent_details_edt_dob), "parent_details_edt_dob");
        EmployeeDetailsPresenter viewModel = getViewModel();
        // The order here must match the indexes used below: email is at 0, dob at 9 and the photo
        // id at 10.
        String[] details = new String[]{email, address, suburb, state, postcode, phone, workPhone, homePhone, crn, dob, photoId};
        Intrinsics.checkNotNullParameter(details, "details");
        JsonObject json = new JsonObject();
        // The user id, token and centre id come from SessionPrefs, not from the form.
        json.addProperty("Id", SessionPrefs.getUserId());
        json.addProperty("Token", SessionPrefs.getUserToken());
        json.addProperty("CentreId", SessionPrefs.getCentreId());
        json.addProperty("Email", details[0]);
        json.addProperty("Address", details[1]);
        json.addProperty("Suburb", details[2]);
        json.addProperty("State", details[3]);
        json.addProperty("Postcode", details[4]);
        json.addProperty("Phone", details[5]);
        json.addProperty("WorkPhone", details[6]);
        json.addProperty("HomePhone", details[7]);
        json.addProperty("Crn", details[8]);
        json.addProperty("Dob", details[9]);
        JsonObject body = m.c.a.a.a.l0(json, "PhotoId", details[10], "parent", json);
        // The update runs on the io scheduler. On the main thread, success goes to
        // EmployeeUpdateConsumer and errors go to EmployeeLoadErrorConsumer, and both hold the
        // presenter.
        new DataService().rxDataApi.updateParentDetails(body).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new EmployeeUpdateConsumer<>(viewModel), new EmployeeLoadErrorConsumer<>(viewModel));
    }
}
