/*
 * Shows one injury report taken from the fragment arguments and lets a parent sign and acknowledge
 * it. When the view is ready, read-only sections are filled in and made visible only when their
 * data is present, and the parent section is switched between an input form and a signed summary.
 * The submit path checks the signature pad and the acknowledgement spinner, uploads the drawn
 * signature, then sends a report update whose callback is built with the presenter and a refresh
 * flag. On success, showUpdateResult copies the entered values into the shared injury entity and
 * redraws the parent section. Views are found by id through a lazily built cache, which is emptied
 * when the view is destroyed.
 */
package app.injury.detail;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import app.base.adapter.ViewModelFragment;
import app.core.ViewIds;
import app.notifications.decoration.dialog.LoadingDialog;
import app.session.SessionPrefsKt;
import app.session.UiHelper;
import app.session.UserRequests;
import app.service.UploadResultReceiver.UploadCallback;
import au.com.dortelio.entity.BaseEntity;
import au.com.dortelio.entity.InjuryEntity;
import au.com.dortelio.eu.R;
import au.com.dortelio.mvvm.base.BaseActivity;
import au.com.dortelio.ui.preview.PreviewActivity;
import au.com.dortelio.ui.view.CustomEditText;
import au.com.dortelio.ui.view.CustomTextView;
import au.com.dortelio.ui.view.MediaView;
import au.com.dortelio.ui.view.SignatureView;

import com.google.gson.JsonObject;

import kotlin.jvm.internal.Intrinsics;

import media.viewer.MediaItemClickListener;

import outline.JsonBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public final class InjuryDetailFragment extends ViewModelFragment<InjuryListView, InjuryListPresenter> implements InjuryListView,
        MediaItemClickListener {

    /**
     * Maps view ids, as boxed ints, to views found under the fragment root. findCachedView creates
     * it on first lookup, and clearViewCache empties it so views from a destroyed layout are not
     * reused.
     */
    public HashMap viewCache;

    /**
     * Holds the URL returned by the signature upload. submitParentSignature sends it for a new
     * signature, and showUpdateResult stores it into the entity after a successful update.
     */
    public String parentSignatureUrl;

    /**
     * While true, submitParentSignature returns without sending anything; onPostCreate resets it
     * to false at the start of each submit attempt.
     */
    public boolean isSubmitting;

    /**
     * The report on screen, set from the arguments in onViewReady. Most methods dereference it
     * without a null check, so they need onViewReady to have found a report first.
     */
    public InjuryEntity mInjury;

    /**
     * Loading dialog for the submit flow: hideProgress shows it and showProgress dismisses it.
     */
    public LoadingDialog mediaPicker = new LoadingDialog();

    /**
     * Chooses between two layouts from whether the entity has a non-empty parent signature.
     * Signed: the pad, the date input and the input row are hidden, and the acknowledgement text,
     * date row and stored signature image are shown. Unsigned: the reverse. Saved parent comments
     * are then restored in both states.
     */
    public final void updateParentSection() {
        CharSequence parentSign = mInjury.getParentSignature();
        if (parentSign != null && parentSign.length() != 0) {
                SignatureView parent_sign = (SignatureView)this.findCachedView(ViewIds.injury_detail_parental_sign);
                parent_sign.setVisibility(View.GONE);
                CustomEditText injury_detail_edt_parent_date = (CustomEditText)this.findCachedView(ViewIds.injury_detail_edt_parent_date);
                injury_detail_edt_parent_date.setVisibility(View.GONE);
                LinearLayout injury_detail_ll_parent_input = (LinearLayout)this.findCachedView(ViewIds.injury_detail_ll_parent_input);
                injury_detail_ll_parent_input.setVisibility(View.GONE);
                CustomTextView injury_detail_tv_parent_text = (CustomTextView)this.findCachedView(ViewIds.injury_detail_tv_parent_text);
                injury_detail_tv_parent_text.setVisibility(View.VISIBLE);
                LinearLayout injury_detail_ll_parent_date = (LinearLayout)this.findCachedView(ViewIds.injury_detail_ll_parent_date);
                injury_detail_ll_parent_date.setVisibility(View.VISIBLE);
                ImageView imv_sign = (ImageView)this.findCachedView(ViewIds.injury_detail_imv_parent_sign);
                imv_sign.setVisibility(View.VISIBLE);
                // Example: parent name "Sam" and incident type "Injury" give "I Sam <resource
                // text> Injury". A null name or type is appended as the text "null" by
                // StringBuilder.
                StringBuilder parentText = (new StringBuilder()).append("I ").append(this.mInjury.getParentName()).append(' ').append(this.getString(R.string.have_been_notified_of_my_child)).append(' ').append(this.mInjury.getIncidentType());
                CustomTextView injury_detail_tv_parent_text1 = (CustomTextView)this.findCachedView(ViewIds.injury_detail_tv_parent_text);
                injury_detail_tv_parent_text1.setText(parentText.toString());
                CustomTextView injury_detail_tv_parent_date = (CustomTextView)this.findCachedView(ViewIds.injury_detail_tv_parent_date);
                BaseEntity.DateEntity parentDate = this.mInjury.getParentDate();
                // In the signed state a parent date is required; checkNotNull throws a
                // NullPointerException if it is missing.
                Intrinsics.checkNotNull(parentDate);
                // In this pattern hh is the 12-hour clock hour and aaa the AM/PM marker.
                injury_detail_tv_parent_date.setText(parentDate.getDateString("yyyy/MM/dd hh:mm aaa"));
                UiHelper uiHelper = UiHelper.INSTANCE;
                BaseActivity activity = this.requireBaseActivity();
                ImageView parentSignImage = (ImageView)this.findCachedView(ViewIds.injury_detail_imv_parent_sign);
                uiHelper.loadImageResized(activity, parentSignImage, this.mInjury.getParentSignature(), 0, 0);
        } else {
                SignatureView injury_detail_parental_sign = (SignatureView)this.findCachedView(ViewIds.injury_detail_parental_sign);
                injury_detail_parental_sign.setVisibility(View.VISIBLE);
                LinearLayout injury_detail_ll_parent_date = (LinearLayout)this.findCachedView(ViewIds.injury_detail_ll_parent_date);
                injury_detail_ll_parent_date.setVisibility(View.GONE);
                CustomTextView injury_detail_tv_parent_text = (CustomTextView)this.findCachedView(ViewIds.injury_detail_tv_parent_text);
                injury_detail_tv_parent_text.setVisibility(View.GONE);
                ImageView injury_detail_imv_parent_sign = (ImageView)this.findCachedView(ViewIds.injury_detail_imv_parent_sign);
                injury_detail_imv_parent_sign.setVisibility(View.GONE);
                CustomEditText injury_detail_edt_parent_date = (CustomEditText)this.findCachedView(ViewIds.injury_detail_edt_parent_date);
                injury_detail_edt_parent_date.setVisibility(View.VISIBLE);
                LinearLayout injury_detail_ll_parent_input = (LinearLayout)this.findCachedView(ViewIds.injury_detail_ll_parent_input);
                injury_detail_ll_parent_input.setVisibility(View.VISIBLE);
        }

        // The same local is reused for the comments. Comments are written back only when non-null,
        // whatever the signature state.
        parentSign = mInjury.getParentComments();
        if (parentSign != null) {
            final CustomEditText injury_detail_et_parent = (CustomEditText) findCachedView(ViewIds.injury_detail_parental_note);
            injury_detail_et_parent.setText(mInjury.getParentComments());
            // Putting the selection at the text length places the caret after the last character,
            // so further typing appends.
            injury_detail_et_parent.setSelection(mInjury.getParentComments().length());
        }
    }

    /**
     * Builds and sends the parent part of the report update. With isSignatureRefresh true, the
     * signature, name and type come from the entity, and a null name or type is sent as an empty
     * string. With false, they come from the freshly uploaded URL and the current form inputs. The
     * comments are read from the note field in both modes.
     */
    public final void submitParentSignature(boolean isSignatureRefresh) {
        if (!this.isSubmitting) {

            String imageUrl;
            String parentName;
            String incidentType;
            if (isSignatureRefresh) {
                imageUrl = this.mInjury.getParentSignature();
                parentName = this.mInjury.getParentName();
                // Falls back to an empty type when the entity has none.
                incidentType = "";
                if (parentName == null) {
                    parentName = "";
                }
                String storedType = this.mInjury.getIncidentType();
                if (storedType != null) {
                    incidentType = storedType;
                }
            } else {
                imageUrl = this.parentSignatureUrl;
                parentName = JsonBuilder.textOf((CustomEditText)this.findCachedView(ViewIds.injury_detail_edt_parent), "injury_detail_edt_parent");
                incidentType = JsonBuilder.selectedText((Spinner)this.findCachedView(ViewIds.injury_detail_selector_parent_ack), "injury_detail_selector_parent_ack");
            }

            final InjuryListPresenter presenter = this.getViewModel();
            String injuryId = this.mInjury.getId();
            // A null image URL throws here, before any request is built. In the new-signature path
            // this means the upload callback must already have set parentSignatureUrl.
            Intrinsics.checkNotNull(imageUrl);
            CustomEditText injury_detail_et_parent = (CustomEditText)findCachedView(ViewIds.injury_detail_parental_note);
            String parentComments = String.valueOf(injury_detail_et_parent.getText());

            // The body carries the session user, token and centre together with the report id and
            // the parent fields.
            JsonObject body = new JsonObject();
            body.addProperty("UserId", SessionPrefsKt.getUserId());
            body.addProperty("Token", SessionPrefsKt.getUserToken());
            body.addProperty("CentreId", SessionPrefsKt.getCentreId());
            body.addProperty("Id", injuryId);
            body.addProperty("ParentName", parentName);
            body.addProperty("IncidentType", incidentType);
            // ParentSignature and ParentComments are passed to JsonBuilder as key and value pairs
            // along with the body, and the object it returns is the one that is sent.
            JsonObject request = JsonBuilder.addPropertiesAndCreate(body, "ParentSignature", imageUrl, "ParentComments", parentComments);
            // The body is also attached under "incident". The callback receives the presenter and
            // the refresh flag, so the result can be handled differently for a resubmission and a
            // new signature.
            JsonBuilder.addJson(request, "incident", body).dataApi.updateInjuryReport(request)
                    .enqueue(new InjuryRefreshCallback(presenter, isSignatureRefresh));

        }
    }

    @Override
    public void clearViewCache() {
        // The cache is null until the first findCachedView call, so clearing before any lookup
        // does nothing.
        HashMap cache = this.viewCache;
        if (cache != null) {
            cache.clear();
        }

    }

    @Override
    public Class<InjuryListPresenter> getViewModelClass() {
        return InjuryListPresenter.class;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_injury_detail;
    }

    @Override
    public void showProgress() {
        // Any exception from dismissing is caught and ignored, so this can be called when the
        // dialog is not showing.
        try {
            mediaPicker.dismiss();
        } catch (Exception e) {
        }
    }

    @Override
    public void hideProgress() {
        // Does not show the dialog again if it is already added, so repeated calls do not stack a
        // second show.
        if (!mediaPicker.isAdded()) {
            mediaPicker.show(this.getChildFragmentManager(), "");
        }
    }

    /**
     * Intentionally empty: this screen shows one report and does not use the list.
     */
    @Override
    public void showInjuries(ArrayList<InjuryEntity> injuries) {

    }

    /**
     * On success, shows a message and saves the note text into the entity. For a new signature it
     * also copies the uploaded URL, the typed name, the spinner's item text and the current time
     * as the parent date, so updateParentSection switches to the signed layout. On failure the
     * entity is left unchanged. The loading dialog is dismissed in both cases.
     */
    @Override
    public void showUpdateResult(boolean isSuccess, boolean isSignatureRefresh) {
        if (isSuccess) {
            this.showMessageRes(R.string.incident_report_updated);
            this.mInjury.setParentComments(String.valueOf(((CustomEditText)this.findCachedView(ViewIds.injury_detail_parental_note)).getText()));
            if (!isSignatureRefresh) {
                // DateEntity is an inner class, so a BaseEntity instance is needed to create one;
                // it is built from the current time in milliseconds.
                BaseEntity.DateEntity parentDate = (new BaseEntity(false, 1, null)).new DateEntity(System.currentTimeMillis());
                this.mInjury.setParentSignature(this.parentSignatureUrl);
                this.mInjury.setParentName(String.valueOf(((CustomEditText)this.findCachedView(ViewIds.injury_detail_edt_parent)).getText()));
                this.mInjury.setIncidentType(((Spinner)this.findCachedView(ViewIds.injury_detail_selector_parent_ack)).getSelectedItem().toString());
                this.mInjury.setParentDate(parentDate);
            }

            this.updateParentSection();
        }

        this.showProgress();
    }

    @Override
    public void onViewReady() {
        // Binding comes first because every later step looks up views and reads arguments.
        this.bindView(this);
        ((CustomEditText)this.findCachedView(ViewIds.injury_detail_edt_parent_date)).setOnClickListener(new View.OnClickListener() {

            @Override
            public final void onClick(View it) {
                UiHelper.INSTANCE.showDatePicker(InjuryDetailFragment.this.requireBaseActivity(), (CustomEditText)InjuryDetailFragment.this.findCachedView(ViewIds.injury_detail_edt_parent_date), null, null, true, true, false, null);
            }
        });
        // The report is read as a Serializable under "INTENT_INJURY_REPORT". When it is absent,
        // nothing on the screen is filled in and mInjury stays unset.
        InjuryEntity injury = (InjuryEntity) this.requireArguments().getSerializable("INTENT_INJURY_REPORT");
        if (injury != null) {
                this.mInjury = injury;
                ((SignatureView)this.findCachedView(ViewIds.injury_detail_parental_sign)).setHint(R.string.signature);
                // The listener is handed this fragment, so dismissing the loading dialog can call
                // back into it.
                this.mediaPicker.onDismissListener = new DialogDismissListener(this);
                if (this.mInjury.getAffected() != null) {
                        ((LinearLayout)this.findCachedView(ViewIds.injury_detail_check_list_ll)).removeAllViews();
                        LayoutInflater inflater = LayoutInflater.from(this.requireBaseActivity());

                        List<String> affect = this.mInjury.getAffected();
                        Intrinsics.checkNotNull(affect);

                        // Adds one checked, disabled checkbox per affected item, so a list of two
                        // strings gives two read-only rows. An empty list still makes the section
                        // visible with no rows.
                        for (String item : affect) {
                                View checkbox = inflater.inflate(R.layout.layout_injury_check_box, null, false);
                                CheckBox checkBox = (CheckBox) checkbox.findViewById(R.id.injury_check_box);
                                checkBox.setChecked(true);
                                checkBox.setEnabled(false);
                                checkBox.setText(item);
                                ((LinearLayout)this.findCachedView(ViewIds.injury_detail_check_list_ll)).addView(checkbox);
                        }

                        LinearLayout injury_detail_checklist = (LinearLayout)this.findCachedView(ViewIds.injury_detail_checklist);
                        injury_detail_checklist.setVisibility(View.VISIBLE);
                }

                String mediaUrl = this.mInjury.getMediaUrl();

                // Media is attached only for a non-empty URL. The view gets this fragment as its
                // click listener, so taps on the media reach onRowAction.
                if (!(mediaUrl == null || mediaUrl.length() == 0)) {

                    MediaView injury_detail_media = (MediaView)this.findCachedView(ViewIds.injury_detail_media);
                    BaseActivity mediaActivity = this.requireBaseActivity();
                    String mediaUrlValue = this.mInjury.getMediaUrl();
                    Intrinsics.checkNotNull(mediaUrlValue);
                    injury_detail_media.setMedia(mediaActivity, mediaUrlValue, this);

                    // Media shares the checklist container, so that container also becomes visible
                    // when only media is present.
                    LinearLayout injury_detail_checklist = (LinearLayout)this.findCachedView(ViewIds.injury_detail_checklist);
                    injury_detail_checklist.setVisibility(View.VISIBLE);
                }

                String additionalNotes = this.mInjury.getAdditionalNotes();
                if (additionalNotes != null && additionalNotes.length() != 0) {
                        TextView injury_detail_tv_additional_note = (CustomTextView)this.findCachedView(ViewIds.injury_detail_tv_additional_note);
                        injury_detail_tv_additional_note.setText(this.mInjury.getAdditionalNotes());
                        LinearLayout injury_detail_ll_additional = (LinearLayout)this.findCachedView(ViewIds.injury_detail_ll_additional);
                        injury_detail_ll_additional.setVisibility(View.VISIBLE);
                }

                // A missing date added throws here. Its formatted string is reused for the staff,
                // witness and responsible person lines.
                BaseEntity.DateEntity dateAdded = this.mInjury.getDateAdded();
                Intrinsics.checkNotNull(dateAdded);
                String dateString = dateAdded.getDateString("yyyy/MM/dd hh:mm aaa");
                TextView injury_detail_tv_staff_name = (CustomTextView)this.findCachedView(ViewIds.injury_detail_tv_staff_name);
                // A fixed locale keeps the name and date formatting the same whatever the device
                // language is.
                Locale locale = Locale.US;
                String staffHolder = this.getString(R.string.injure_name_date_holder);
                injury_detail_tv_staff_name.setText(String.format(locale, staffHolder, this.mInjury.getStaffName(), dateString));
                TextView injury_detail_tv_witness_name = (CustomTextView)this.findCachedView(ViewIds.injury_detail_tv_witness_name);
                String witnessHolder = this.getString(R.string.injure_name_date_holder);
                injury_detail_tv_witness_name.setText(String.format(locale, witnessHolder, this.mInjury.getWitnessName(), dateString));
                CustomTextView injury_detail_tv_noti_director = (CustomTextView)this.findCachedView(ViewIds.injury_detail_tv_noti_director);
                String directorHolder = this.getString(R.string.injure_name_date_holder);
                Object[] directorArgs = new Object[]{this.mInjury.getDirectorNotified(), this.mInjury.getDirectorNotifiedDateTime()};
                // The director line is always filled in, unlike the parent, agency and authority
                // lines below. It gets two arguments, the name and the notified time.
                JsonBuilder.setFormattedText(directorArgs, 2, directorHolder, "java.lang.String.format(format, *args)", injury_detail_tv_noti_director);

                String parentNotified = this.mInjury.getParentNotified();
                // The parent-notified row is shown only when a name is present, otherwise it keeps
                // its layout visibility.
                if (parentNotified != null && parentNotified.length() != 0) {
                        LinearLayout injury_detail_ll_noti_parent = (LinearLayout)this.findCachedView(ViewIds.injury_detail_ll_noti_parent);
                        injury_detail_ll_noti_parent.setVisibility(View.VISIBLE);
                        CustomTextView injury_detail_tv_noti_parent = (CustomTextView)this.findCachedView(ViewIds.injury_detail_tv_noti_parent);
                        String parentHolder = this.getString(R.string.injure_name_date_holder);
                        Object[] parentArgs = new Object[]{this.mInjury.getParentNotified(), this.mInjury.getParentNotifiedDateTime()};
                        JsonBuilder.setFormattedText(parentArgs, 2, parentHolder, "java.lang.String.format(format, *args)", injury_detail_tv_noti_parent);
                }

                // The responsible person section is skipped only when there is a signature without a name.
                String rpName = this.mInjury.getRpName();
                // Cases: name "A" shows the section; an empty name with an empty signature still
                // shows it with an empty name; an empty name with a signature skips it.
                boolean skipRp = false;
                if (rpName == null || rpName.length() == 0) {
                        String rpSignature = this.mInjury.getRpSignature();
                        skipRp = rpSignature != null && rpSignature.length() != 0;
                }

                if (!skipRp) {
                        LinearLayout injury_detail_ll_rp = (LinearLayout)this.findCachedView(ViewIds.injury_detail_ll_rp);
                        injury_detail_ll_rp.setVisibility(View.VISIBLE);
                        TextView injury_detail_tv_rp_name = (CustomTextView)this.findCachedView(ViewIds.injury_detail_tv_rp_name);
                        String rpHolder = this.getString(R.string.injure_name_date_holder);
                        injury_detail_tv_rp_name.setText(String.format(locale, rpHolder, this.mInjury.getRpName(), dateString));
                        BaseActivity rpActivity = this.requireBaseActivity();
                        ImageView injury_detail_imv_rp_sign = (ImageView)this.findCachedView(ViewIds.injury_detail_imv_rp_sign);
                        // The signature image load runs whenever the section is shown, even if the
                        // signature value is null or empty.
                        UiHelper.INSTANCE.loadImageResized(rpActivity, injury_detail_imv_rp_sign, this.mInjury.getRpSignature(), 0, 0);
                }

                String otherAgency = this.mInjury.getOtherAgency();
                if (otherAgency != null && otherAgency.length() != 0) {
                    LinearLayout injury_detail_ll_noti_other = (LinearLayout)this.findCachedView(ViewIds.injury_detail_ll_noti_other);
                    injury_detail_ll_noti_other.setVisibility(View.VISIBLE);
                    CustomTextView injury_detail_tv_noti_other = (CustomTextView)this.findCachedView(ViewIds.injury_detail_tv_noti_other);
                    String otherHolder = this.getString(R.string.injure_name_date_holder);
                    Object[] otherArgs = new Object[2];
                    otherArgs[0] = this.mInjury.getOtherAgency();
                    otherArgs[1] = this.mInjury.getOtherAgencyDateTime();
                    JsonBuilder.setFormattedText(otherArgs, 2, otherHolder, "java.lang.String.format(format, *args)", injury_detail_tv_noti_other);
                }

                String regulatoryAuthority = this.mInjury.getRegulatoryAuthority();
                if (regulatoryAuthority != null && regulatoryAuthority.length() != 0) {
                    LinearLayout injury_detail_ll_noti_regulatory = (LinearLayout)this.findCachedView(ViewIds.injury_detail_ll_noti_regulatory);
                    injury_detail_ll_noti_regulatory.setVisibility(View.VISIBLE);
                    CustomTextView injury_detail_tv_noti_regulatory = (CustomTextView)this.findCachedView(ViewIds.injury_detail_tv_noti_regulatory);
                    String regulatoryHolder = this.getString(R.string.injure_name_date_holder);
                    Object[] regulatoryArgs = new Object[2];
                    regulatoryArgs[0] = this.mInjury.getRegulatoryAuthority();
                    regulatoryArgs[1] = this.mInjury.getRegulatoryAuthorityDateTime();
                    JsonBuilder.setFormattedText(regulatoryArgs, 2, regulatoryHolder, "java.lang.String.format(format, *args)", injury_detail_tv_noti_regulatory);
                }

                TextView injury_report_tv_action_medical = (CustomTextView)this.findCachedView(ViewIds.injury_report_tv_action_medical);
                // These flags are rendered as literal "Yes" or "No" text.
                injury_report_tv_action_medical.setText(this.mInjury.isMedicalAttention() ? "Yes" : "No");
                TextView injury_report_tv_action_service = (CustomTextView)this.findCachedView(ViewIds.injury_report_tv_action_service);
                injury_report_tv_action_service.setText(this.mInjury.isEmergencyServicesAttend() ? "Yes" : "No");

                // The details row appears when either medical attention or emergency services is
                // set.
                if (this.mInjury.isMedicalAttention() || this.mInjury.isEmergencyServicesAttend()) {
                    LinearLayout injury_detail_ll_medical = (LinearLayout)this.findCachedView(ViewIds.injury_detail_ll_medical);
                    injury_detail_ll_medical.setVisibility(View.VISIBLE);
                    TextView injury_detail_tv_action_medical = (CustomTextView)this.findCachedView(ViewIds.injury_detail_tv_action_medical);
                    injury_detail_tv_action_medical.setText(this.mInjury.getActionTakenDetails());
                }

                // From here on, fields are set unconditionally, so null values give empty text
                // rather than hiding rows.
                TextView injury_detail_tv_action_medical_step = (CustomTextView)this.findCachedView(ViewIds.injury_detail_tv_action_medical_step);
                injury_detail_tv_action_medical_step.setText(this.mInjury.getStepsTaken());
                TextView injury_detail_tv_action_detail = (CustomTextView)this.findCachedView(ViewIds.injury_detail_tv_action_detail);
                injury_detail_tv_action_detail.setText(this.mInjury.getActionTaken());
                TextView injury_detail_tv_incident_date = (CustomTextView)this.findCachedView(ViewIds.injury_detail_tv_incident_date);
                injury_detail_tv_incident_date.setText(this.mInjury.getIncidentDate());
                TextView injury_detail_tv_incident_loc = (CustomTextView)this.findCachedView(ViewIds.injury_detail_tv_incident_loc);
                injury_detail_tv_incident_loc.setText(this.mInjury.getLocation());
                TextView injury_detail_tv_incident_activity = (CustomTextView)this.findCachedView(ViewIds.injury_detail_tv_incident_activity);
                injury_detail_tv_incident_activity.setText(this.mInjury.getGeneralActivity());
                TextView injury_detail_tv_incident_cause = (CustomTextView)this.findCachedView(ViewIds.injury_detail_tv_incident_cause);
                injury_detail_tv_incident_cause.setText(this.mInjury.getInjuryTrauma());
                TextView injury_detail_tv_incident_surrounding = (CustomTextView)this.findCachedView(ViewIds.injury_detail_tv_incident_surrounding);
                injury_detail_tv_incident_surrounding.setText(this.mInjury.getIllness());
                TextView injury_detail_tv_incident_missing = (CustomTextView)this.findCachedView(ViewIds.injury_detail_tv_incident_missing);
                injury_detail_tv_incident_missing.setText(this.mInjury.getMissing());
                TextView injury_detail_tv_incident_removed = (CustomTextView)this.findCachedView(ViewIds.injury_detail_tv_incident_removed);
                injury_detail_tv_incident_removed.setText(this.mInjury.getTakenOrRemoved());
                UiHelper uiHelper = UiHelper.INSTANCE;
                BaseActivity activity = this.requireBaseActivity();
                Spinner injury_detail_selector_parent_ack = (Spinner)this.findCachedView(ViewIds.injury_detail_selector_parent_ack);
                // The spinner is filled from the injuryType array before the parent section is
                // drawn; onPostCreate later treats position 0 as no choice made.
                uiHelper.setupSpinner(activity, injury_detail_selector_parent_ack, R.layout.item_spn_injury, R.array.injuryType);
                // Runs after the spinner setup, so the unsigned layout shows a populated spinner.
                this.updateParentSection();
                BaseActivity witnessActivity = this.requireBaseActivity();
                ImageView injury_detail_imv_witness_sign = (ImageView)this.findCachedView(ViewIds.injury_detail_imv_witness_sign);
                uiHelper.loadImageResized(witnessActivity, injury_detail_imv_witness_sign, this.mInjury.getWitnessSignature(), 0, 0);
                BaseActivity staffActivity = this.requireBaseActivity();
                ImageView injury_detail_imv_staff_sign = (ImageView)this.findCachedView(ViewIds.injury_detail_imv_staff_sign);
                uiHelper.loadImageResized(staffActivity, injury_detail_imv_staff_sign, this.mInjury.getPersonCompletingSignature(), 0, 0);
        }

    }

    @Override
    public void onPostCreate() {
            // Reset on each attempt so submitParentSignature is not blocked.
            this.isSubmitting = false;
            CharSequence parentSignature = this.mInjury.getParentSignature();

            // An existing parent signature is resubmitted as is.
            if (!(parentSignature == null || parentSignature.length() == 0)) {
                    // The dialog is shown before resending and is dismissed by showUpdateResult.
                    this.hideProgress();
                    this.submitParentSignature(true);
                    return;
            }

            // With an empty pad, the layout scrolls focus to the pad and a message is shown. The
            // dialog has not been shown yet, so there is nothing to dismiss.
            if (((SignatureView)this.findCachedView(ViewIds.injury_detail_parental_sign)).isEmpty()) {
                SignatureView signatureView = (SignatureView)this.findCachedView(ViewIds.injury_detail_parental_sign);
                signatureView.getParent().requestChildFocus((SignatureView)this.findCachedView(ViewIds.injury_detail_parental_sign), (SignatureView)this.findCachedView(ViewIds.injury_detail_parental_sign));
                this.showMessageRes(R.string.must_sign_signature);
                return;
            }

            Spinner ackSpinner = (Spinner)this.findCachedView(ViewIds.injury_detail_selector_parent_ack);
            // The first spinner entry counts as no acknowledgement chosen. This returns after
            // moving focus to the spinner, without a message.
            if (ackSpinner.getSelectedItemPosition() == 0) {
                Spinner focusSpinner = (Spinner)this.findCachedView(ViewIds.injury_detail_selector_parent_ack);
                focusSpinner.getParent().requestChildFocus((Spinner)this.findCachedView(ViewIds.injury_detail_selector_parent_ack), (Spinner)this.findCachedView(ViewIds.injury_detail_selector_parent_ack));
                return;
            }

            // The dialog is shown before the upload; the failure branch below or showUpdateResult
            // dismisses it.
            this.hideProgress();
            // The drawn signature is taken as a bitmap and uploaded before any report update is
            // sent.
            Bitmap bitmap = ((SignatureView)this.findCachedView(ViewIds.injury_detail_parental_sign)).getSignaturePad().getSignatureBitmap();
            BaseActivity activity = this.requireBaseActivity();
            UploadCallback uploadCallback = new UploadCallback() {
                @Override
                public void onResult(int resultCode, Bundle data) {
                    // Null data counts as an upload failure: a message is shown and the dialog
                    // dismissed, with no update sent.
                    if (data == null) {
                        InjuryDetailFragment.this.showMessageRes(R.string.injury_report_media_fails);
                        InjuryDetailFragment.this.showProgress();
                        return;
                    }
                    // Bundle.getString returns null when the key is absent, and
                    // submitParentSignature then throws at its checkNotNull on the image URL.
                    InjuryDetailFragment.this.parentSignatureUrl = data.getString("intent_upload_service_media_url");
                    InjuryDetailFragment.this.submitParentSignature(false);
                }
            };
            UserRequests.uploadSignatureImage(activity, bitmap, uploadCallback);

    }

    @Override
    public void onRowAction(Object item, View view, int index) {
            Context context = this.requireBaseActivity();
            String mediaUrl = this.mInjury.getMediaUrl();
            Intrinsics.checkNotNull(mediaUrl);
            Intent intent = new Intent(context, PreviewActivity.class);
            intent.putExtra("intent_preview_media", mediaUrl);
            intent.putExtra("intent_preview_is_local", false);
            intent.putExtra("intent_preview_media_post", index);
            context.startActivity(intent);

    }

    @Override
    public void onMediaDoubleTap(Object item, View view, int index) {
    }

    @Override
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View)this.viewCache.get(id);
        if (view == null) {
            View root = this.getView();
            if (root == null) {
                return null;
            }
            view = root.findViewById(id);
            this.viewCache.put(id, view);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
            this.clearViewCache();
    }

    public static final int DEFAULT_INDEX = 0;
}
