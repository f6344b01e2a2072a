/*
 * Collects a diary entry from the form fields, the staff tick list and the picked media, and sends
 * it in two steps. openReports validates and starts the upload service, and submitDiary builds the
 * JSON for the view model. staff and checkedStaff are parallel, set together in showUsers, and
 * both showStaffChoice and submitDiary index one by the other. The loading dialog stays up across
 * both steps until showSuccess dismisses it.
 */
package au.com.dortelio.ui.staffcommunications.diaryadd;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;

import au.com.dortelio.entity.MediaEntity;
import au.com.dortelio.entity.UserEntity;
import au.com.dortelio.eu.R;
import au.com.dortelio.mvvm.base.BaseViewModelActivity;
import au.com.dortelio.ui.editmedia.EditMediaActivity;
import au.com.dortelio.ui.view.CustomEditText;
import au.com.dortelio.ui.view.CustomTextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import app.dalvelix.add.AddDiaryPresenter;
import app.dalvelix.add.AddDiaryView;
import app.dalvelix.add.MediaUploadListener;
import app.notifications.decoration.dialog.LoadingDialog;
import app.session.MediaFileHelper;
import app.session.SessionPrefs;
import app.session.UiHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Adds an entry to the staff communication diary: a task or an event with its times, the staff
 * it is assigned to and optional media. The media is uploaded first; MediaUploadListener then
 * hands its URL to submitDiary.
 */
public final class AddDalveLixActivity extends BaseViewModelActivity<AddDiaryView, AddDiaryPresenter> implements AddDiaryView {

    /**
     * Shown when sending starts and dismissed in showSuccess.
     */
    public LoadingDialog progressDialog = new LoadingDialog();
    /**
     * The picked media. It is passed to EditMediaActivity as the current selection and replaced
     * whole when that screen returns.
     */
    public List<MediaEntity> media = new ArrayList<>();
    /**
     * checkedStaff[i] is the tick for staff[i]. Both start empty and are replaced together in
     * showUsers.
     */
    public List<UserEntity> staff = new ArrayList<>();
    public boolean[] checkedStaff = new boolean[0];

    @Override
    public int getLayoutResId() {
        // Also records the screen name each time the layout id is asked for.
        setScreenName("AddDalveLixActivity");
        return R.layout.activity_add_staff_diary;
    }

    @Override
    public Class<AddDiaryPresenter> getViewModelClass() {
        return AddDiaryPresenter.class;
    }

    @Override
    public void setupToolbar() {
        super.setupToolbar();
        ((ImageButton) findCachedView(R.id.toolbar_btn_left)).setImageResource(R.drawable.ic_action_back);
        ((ImageButton) findCachedView(R.id.toolbar_btn_right)).setImageResource(R.drawable.ic_action_send);
        ((CustomTextView) findCachedView(R.id.toolbar_txt_title)).setText(R.string.add_staff_diary);
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        attachView(this);
        ((Spinner) findCachedView(R.id.add_dalvelix_spn_type)).setAdapter(new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_dropdown_item, getResources().getStringArray(R.array.staff_diary_types)));
        // Both times are picked as a date and then a time, written as yyyy-MM-dd HH:mm.
        View.OnClickListener timeListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UiHelper.INSTANCE.showDatePicker(AddDalveLixActivity.this, (EditText) v, null, null, true, true, false, null);
            }
        };
        // The listener writes into whichever field was tapped, taken from v, so one instance
        // serves both times.
        findCachedView(R.id.add_dalvelix_edt_start).setOnClickListener(timeListener);
        findCachedView(R.id.add_dalvelix_edt_end).setOnClickListener(timeListener);
        findCachedView(R.id.add_dalvelix_tv_staff).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showStaffChoice();
            }
        });
        findCachedView(R.id.add_dalvelix_ll_media).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AddDalveLixActivity.this, EditMediaActivity.class);
                // Video is allowed and the current selection is passed in; request 108 is matched
                // in onActivityResult.
                intent.putExtra("intent_camera_show_video", true);
                intent.putExtra("intent_camera_media_selected", (Serializable) media);
                startActivityForResult(intent, 108);
            }
        });
        // Staff load in the background, and until showUsers runs the choice dialog lists nobody.
        getViewModel().loadUsers();
    }

    /**
     * Lists the loaded staff with a tick for each one the entry is assigned to.
     */
    public void showStaffChoice() {
        String[] names = new String[staff.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = staff.get(i).getName();
        }
        new AlertDialog.Builder(this)
                .setTitle(R.string.assign_staff)
                .setMultiChoiceItems(names, checkedStaff, (dialog, which, isChecked) -> checkedStaff[which] = isChecked)
                .setPositiveButton(R.string.ok, (dialog, which) -> {
                    // On OK the label shows the ticked names in staff order. With Ann and Cy
                    // ticked out of Ann, Bo, Cy, it shows "Ann, Cy"; with none ticked it is
                    // cleared.
                    StringBuilder chosen = new StringBuilder();
                    for (int i = 0; i < names.length; i++) {
                        if (checkedStaff[i]) {
                            if (chosen.length() > 0) {
                                chosen.append(", ");
                            }
                            chosen.append(names[i]);
                        }
                    }
                    ((TextView) findCachedView(R.id.add_dalvelix_tv_staff)).setText(chosen.toString());
                })
                .show();
    }

    @Override
    public void showUsers(List<UserEntity> users) {
        // A null list counts as no staff. All ticks are reset because old ticks would not match
        // indexes into the new list.
        staff = users != null ? users : new ArrayList<>();
        checkedStaff = new boolean[staff.size()];
    }

    /**
     * Send: title and both times are required. The upload service runs even with no media, and
     * its finished result submits the entry.
     */
    @Override
    public void openReports() {
        // Checks stop at the first empty field, in the order title, start, end; the description is
        // optional.
        if (!UiHelper.INSTANCE.validateNotEmpty((CustomEditText) findCachedView(R.id.add_dalvelix_edt_title))) return;
        if (!UiHelper.INSTANCE.validateNotEmpty((CustomEditText) findCachedView(R.id.add_dalvelix_edt_start))) return;
        if (!UiHelper.INSTANCE.validateNotEmpty((CustomEditText) findCachedView(R.id.add_dalvelix_edt_end))) return;
        // isAdded keeps a second tap from showing the same dialog fragment again while a send is
        // running.
        if (!progressDialog.isAdded()) {
            progressDialog.show(getSupportFragmentManager(), "");
        }
        new MediaFileHelper().startUploadService(this, media, new MediaUploadListener(this), "", "", true);
    }

    public void submitDiary(String mediaUrl) {
        // Collects the ids of ticked staff only, indexing checkedStaff by staff's positions, which
        // showUsers keeps the same length.
        JsonArray staffIds = new JsonArray();
        for (int i = 0; i < staff.size(); i++) {
            if (checkedStaff[i]) {
                staffIds.add(staff.get(i).getId());
            }
        }
        // Fields go under a single "diary" key, and the times are sent as the text the picker
        // wrote.
        JsonObject diary = new JsonObject();
        diary.addProperty("CentreId", SessionPrefs.getCentreId());
        diary.addProperty("Centre", SessionPrefs.getCentreName());
        diary.addProperty("UserId", SessionPrefs.getUserId());
        diary.addProperty("Token", SessionPrefs.getUserToken());
        diary.addProperty("StaffName", SessionPrefs.getFullName());
        diary.addProperty("Title", ((CustomEditText) findCachedView(R.id.add_dalvelix_edt_title)).getText().toString());
        diary.addProperty("Description", ((CustomEditText) findCachedView(R.id.add_dalvelix_edt_description)).getText().toString());
        diary.addProperty("Type", ((Spinner) findCachedView(R.id.add_dalvelix_spn_type)).getSelectedItem().toString());
        diary.addProperty("StartDateTime", ((CustomEditText) findCachedView(R.id.add_dalvelix_edt_start)).getText().toString());
        diary.addProperty("EndDateTime", ((CustomEditText) findCachedView(R.id.add_dalvelix_edt_end)).getText().toString());
        diary.add("StaffId", staffIds);
        diary.addProperty("MediaUrl", mediaUrl);
        JsonObject body = new JsonObject();
        body.add("diary", diary);
        getViewModel().addDiary(body);
    }

    public void dismissLoading() {
        // Any exception from dismiss is dropped, so showSuccess always goes on to report the
        // result.
        try {
            progressDialog.dismiss();
        } catch (Exception e) {
        }
    }

    @Override
    public void showSuccess(boolean success) {
        // The dialog closes on either outcome. On failure the screen stays filled in for another
        // send.
        dismissLoading();
        if (success) {
            showMessageRes(R.string.staff_diary_added);
            setResult(RESULT_OK);
            finish();
        } else {
            showMessageRes(R.string.update_fails);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the media editor's result (108) with data counts, and a null list in it clears the
        // selection.
        if (requestCode == 108 && resultCode == RESULT_OK && data != null) {
            List<MediaEntity> list = (List<MediaEntity>) data.getSerializableExtra("intent_injury_media");
            media = list != null ? list : new ArrayList<>();
            ((TextView) findCachedView(R.id.add_dalvelix_tv_media)).setText(String.valueOf(media.size()));
        }
    }
}
