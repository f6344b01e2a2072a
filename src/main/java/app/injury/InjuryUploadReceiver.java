/*
 * Fills the activity's injury record from its form and submits it once the media upload reports
 * back; it is handed to the upload service as its result callback. Progress results update the
 * upload dialog, and a successful completion copies session values, the first tagged child, the
 * form fields, the signature URLs stored by MediaUploadReceiver and the new media URL into
 * activity.injury. Edit mode then sends the record through the Rx edit call, with
 * SubmitSuccessConsumer and SubmitErrorConsumer handling the outcome, and add mode sends it
 * through the Retrofit add call with SubmitCallback. Both paths build the request with the
 * activity's view model.
 */
package app.injury;

import android.os.Bundle;
import android.widget.CheckBox;

import au.com.dortelio.eu.R;
import au.com.dortelio.ui.injuryreport.InjuryReportActivity;
import au.com.dortelio.ui.view.CustomCheckbox;
import au.com.dortelio.ui.view.CustomEditText;

import app.network.DataService;
import app.session.SessionPrefsKt;
import app.service.UploadResultReceiver.UploadCallback;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public final class InjuryUploadReceiver implements UploadCallback {

    /**
     * The activity is read and written directly: its fields, its injury object and its cached
     * views are the state this receiver works on.
     */
    public final InjuryReportActivity activity;

    public InjuryUploadReceiver(InjuryReportActivity activity) {
        super();

        this.activity = activity;
    }

    @Override
    public void onResult(final int resultCode, final Bundle resultData) {
        // A null bundle is taken as a failed upload whatever the result code is, so the error
        // message is shown and the progress is hidden.
        if (resultData == null) {
            activity.showMessageRes(R.string.injury_report_media_fails);
            activity.hideProgress();
        } else {
            // Only code 200 (progress) and code 201 (finished) are handled, and any other code is
            // ignored without a message.
            switch (resultCode) {
                case 200: {
                    // The progress value goes straight to the dialog; a missing key yields 0 from
                    // Bundle.getInt.
                    final int progress = resultData.getInt("intent_upload_service_progress");

                    activity.progressDialog5.setProgress(progress);

                    break;
                }
                case 201: {
                    // A finished upload that did not succeed falls through to the media failure
                    // message in the else branch.
                    if (resultData.getBoolean("intent_upload_service_success")) {
                        // Once the user has closed the dialog, a late success result is dropped,
                        // so nothing is submitted and no further view calls are made.
                        if (activity.dialogClosed) {
                            // do nothing
                        } else {
                            // The media URL is read before the record is filled and is set near
                            // the end, next to the signature URLs.
                            final String mediaUrl = resultData.getString(
                                    "intent_upload_service_media_url");

                            // Centre, staff and token come from the saved session at submit time,
                            // not from the form.
                            activity.injury.setCentre(SessionPrefsKt.getCentreName());
                            activity.injury.setCentreId(SessionPrefsKt.getCentreId());
                            activity.injury.setStaffId(SessionPrefsKt.getUserId());
                            activity.injury.setToken(SessionPrefsKt.getUserToken());

                            // Only the first tagged user becomes the child of the report, so
                            // taggedUsers must hold at least one entry; an empty list throws
                            // IndexOutOfBoundsException here.
                            activity.injury.setChildId(activity.taggedUsers.get(0).getId());
                            activity.injury.setChild(activity.taggedUsers.get(0).getName());

                            // Each text field is read through the activity's view cache and copied
                            // as a string, so an empty field is stored as an empty string and is
                            // not left null.
                            activity.injury.setIncidentDate(String.valueOf(((CustomEditText) activity.findCachedViewById(R.id.injury_report_edt_incident_date)).getText()));
                            activity.injury.setLocation(String.valueOf(((CustomEditText) activity.findCachedViewById(R.id.injury_report_edt_incident_loc)).getText()));
                            activity.injury.setGeneralActivity(String.valueOf(((CustomEditText) activity.findCachedViewById(R.id.injury_report_edt_incident_activity)).getText()));
                            activity.injury.setInjuryTrauma(String.valueOf(((CustomEditText) activity.findCachedViewById(R.id.injury_report_edt_incident_cause)).getText()));
                            activity.injury.setIllness(String.valueOf(((CustomEditText) activity.findCachedViewById(R.id.injury_report_edt_incident_surrounding)).getText()));
                            activity.injury.setMissing(String.valueOf(((CustomEditText) activity.findCachedViewById(R.id.injury_report_edt_incident_missing)).getText()));
                            activity.injury.setTakenOrRemoved(String.valueOf(((CustomEditText) activity.findCachedViewById(R.id.injury_report_edt_incident_removed)).getText()));

                            // The list is rebuilt from the checkboxes on every submit, so it
                            // replaces any earlier values and is not appended to them.
                            ArrayList<String> affected = new ArrayList<>();

                            for (CheckBox cb : activity.checkBoxes) {
                                if (cb.isChecked()) {
                                    String natureCase = cb.getText().toString();

                                    // The "Other" box is replaced by the free text. For example,
                                    // typing Bite gives "Other - Bite" for a new report but only
                                    // "Bite" in edit mode.
                                    if (natureCase.equals(activity.getString(R.string.injury_other))) {
                                        if (activity.editMode)
                                            natureCase = String.valueOf(((CustomEditText) activity.findCachedViewById(R.id.injury_report_edt_nature_other)).getText());
                                        else
                                            natureCase = "Other - " + String.valueOf(((CustomEditText) activity.findCachedViewById(R.id.injury_report_edt_nature_other)).getText());
                                    }

                                    affected.add(natureCase);
                                }

                            }

                            activity.injury.setAffected(affected);

                            //Action taken
                            activity.injury.setActionTaken(String.valueOf(((CustomEditText) activity.findCachedViewById(R.id.injury_report_edt_action_detail)).getText()));
                            // These two flags come from checkbox state, not from text.
                            activity.injury.setEmergencyServicesAttend(((CustomCheckbox) activity.findCachedViewById(R.id.injury_report_cb_action_service)).isChecked());
                            activity.injury.setMedicalAttention(((CustomCheckbox) activity.findCachedViewById(R.id.injury_report_cb_action_medical)).isChecked());
                            activity.injury.setActionTakenDetails(String.valueOf(((CustomEditText) activity.findCachedViewById(R.id.injury_report_edt_action_medical_details)).getText()));
                            activity.injury.setStepsTaken(String.valueOf(((CustomEditText) activity.findCachedViewById(R.id.injury_report_edt_action_medical_step)).getText()));

                            //Notification to parent authority
                            activity.injury.setParentNotified(String.valueOf(((CustomEditText) activity.findCachedViewById(R.id.injury_report_edt_noti_parent)).getText()));
                            activity.injury.setParentNotifiedDateTime(String.valueOf(((CustomEditText) activity.findCachedViewById(R.id.injury_report_edt_noti_parent_date)).getText()));
                            activity.injury.setDirectorNotified(String.valueOf(((CustomEditText) activity.findCachedViewById(R.id.injury_report_edt_noti_director)).getText()));
                            activity.injury.setDirectorNotifiedDateTime(String.valueOf(((CustomEditText) activity.findCachedViewById(R.id.injury_report_edt_noti_director_date)).getText()));
                            activity.injury.setOtherAgency(String.valueOf(((CustomEditText) activity.findCachedViewById(R.id.injury_report_edt_noti_other)).getText()));
                            activity.injury.setOtherAgencyDateTime(String.valueOf(((CustomEditText) activity.findCachedViewById(R.id.injury_report_edt_noti_other_date)).getText()));
                            activity.injury.setRegulatoryAuthority(String.valueOf(((CustomEditText) activity.findCachedViewById(R.id.injury_report_edt_noti_regulatory)).getText()));
                            activity.injury.setRegulatoryAuthorityDateTime(String.valueOf(((CustomEditText) activity.findCachedViewById(R.id.injury_report_edt_noti_regulatory_date)).getText()));
                            activity.injury.setAdditionalNotes(String.valueOf(((CustomEditText) activity.findCachedViewById(R.id.injury_report_edt_additional_note)).getText()));

                            //Signature
                            activity.injury.setWitnessName(String.valueOf(((CustomEditText) activity.findCachedViewById(R.id.injury_report_edt_witness_name)).getText()));
                            // The witness and staff signatures take the URLs that
                            // MediaUploadReceiver stored in reportTitle and reportDate for the
                            // matching request codes.
                            activity.injury.setWitnessSignature(activity.reportTitle);
                            activity.injury.setPersonCompletingSignature(activity.reportDate);
                            activity.injury.setMediaUrl(mediaUrl);

                            activity.injury.setRpName(String.valueOf(((CustomEditText) activity.findCachedViewById(R.id.injury_report_edt_rp)).getText()));

                            // The RP signature is only set when an upload stored a non-empty URL
                            // in injuryId, so otherwise any earlier value on the record is kept.
                            if(activity.injuryId != null && !activity.injuryId.isEmpty()){
                                activity.injury.setRpSignature(activity.injuryId);
                            }

                            // Draft is set to "yes" when ticked and to "no" when unticked, so an
                            // edit can clear a saved draft (a null draft is left out of the request).
                            if (((CustomCheckbox) activity.findCachedViewById(R.id.injury_cb_draft)).isChecked()){
                                activity.injury.setDraft("yes");
                            } else {
                                activity.injury.setDraft("no");
                            }

                            // In edit mode buildRequest gets true and the Rx call runs on the io
                            // scheduler, with its results delivered on the main thread. The
                            // consumers then report with the edit flag set.
                            if (activity.editMode) {
                                final InjuryRequestBuilder presenter = activity.getViewModel();

                                new DataService().rxDataApi.editInjuryReport(
                                        presenter.buildRequest(true, activity.injury))
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(new SubmitSuccessConsumer<>(presenter),
                                                new SubmitErrorConsumer<>(presenter));
                            } else {
                                final InjuryRequestBuilder presenter = activity.getViewModel();

                                // In add mode the request is built with false and queued with
                                // Retrofit, and SubmitCallback reports the outcome with the edit
                                // flag cleared.
                                new DataService().dataApi.addInjuryReport(
                                        presenter.buildRequest(false, activity.injury))
                                        .enqueue(new SubmitCallback(presenter));
                            }
                        }
                    } else {
                        // The media failure message is shown and the progress is hidden here, just
                        // as in the null bundle case.
                        activity.showMessageRes(R.string.injury_report_media_fails);
                        activity.hideProgress();
                    }

                    break;
                }
            }
        }
    }
}
