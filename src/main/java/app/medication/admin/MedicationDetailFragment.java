/*
 * Shows one medication passed in the fragment arguments and lets the user sign it or record a
 * dose. onViewReady reads the medication and builds the screen from it: fixed detail rows,
 * optional expiry, comments and media, a parent-signature section, one inflated row per scheduled
 * and per recorded administration, and an input area whose visibility depends on the stored user
 * type. onPostCreate validates the form, fills adminRecord for staff, and starts signature
 * uploads. submitAdministration turns a record into a JSON update sent under the medication's id,
 * and setButtonState reports an update's outcome. Every view lookup goes through findCachedView,
 * whose cache is emptied in onDestroyView.
 */
package app.medication.admin;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.core.ViewIds;
import app.base.adapter.ViewModelFragment;
import media.viewer.MediaItemClickListener;
import app.network.DataService;
import app.session.Prefs;
import app.session.SessionPrefsKt;
import app.session.UiHelper;
import app.session.UserRequests;
import au.com.dortelio.entity.BaseEntity;
import au.com.dortelio.entity.MedicationEntity;
import au.com.dortelio.eu.R;
import au.com.dortelio.mvvm.base.BaseActivity;
import au.com.dortelio.ui.preview.PreviewActivity;
import au.com.dortelio.ui.view.MediaView;
import au.com.dortelio.ui.view.SignatureView;

import com.google.gson.JsonObject;

import java.io.Serializable;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public final class MedicationDetailFragment
    extends ViewModelFragment<MedicationView, MedicationPresenter>
    implements MedicationView, MediaItemClickListener
{
    /**
     * Raw map from Integer view id to the View found for it, created on first lookup in
     * findCachedView.
     */
    public HashMap viewCache;
    /**
     * Set in onPostCreate only after every staff field and both signatures pass validation; stays
     * null for parent submissions.
     */
    public MedicationEntity.Administered adminRecord;
    /**
     * Null until onViewReady finds the BUNDLE_MEDICATION argument; onPostCreate's callers,
     * onRowAction and submitAdministration all read it.
     */
    public MedicationEntity medication;
    public int selectedIndex;
    /**
     * Assigned 0 in the static initializer at the end of the class.
     */
    public static final int DEFAULT_INDEX;

    @Override
    public Class<MedicationPresenter> getViewModelClass() {
        return MedicationPresenter.class;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_medication_detail;
    }

    @Override
    public void setButtonState(final boolean refresh, final boolean signed) {
        if (refresh) {
            this.requireBaseActivity().finish();
            this.showMessageRes(signed ? R.string.signing_medication_report_success : R.string.medication_updated);
        }
        else {
            this.showMessageRes(R.string.update_fails);
        }
    }

    @Override
    public void showMedications(final List<MedicationEntity> mList) {
    }

    /**
     * Does nothing past bindView when the argument is missing, so every field read later assumes
     * this method ran with a medication present.
     */
    @Override
    public void onViewReady() {
        this.bindView(this);
        // requireArguments throws if the fragment has no arguments; a missing key instead gives
        // null and skips all binding.
        final Serializable serializable = this.requireArguments().getSerializable("BUNDLE_MEDICATION");
        if (serializable != null) {
            this.medication = (MedicationEntity)serializable;
            ((TextView)this.findCachedView(ViewIds.injury_detail_tv_name)).setText(R.string.name_of_medication);
            ((SignatureView)this.findCachedView(ViewIds.medication_details_sv_staff)).setHint(R.string.staff_signature);
            ((SignatureView)this.findCachedView(ViewIds.medication_details_sv_witness)).setHint(R.string.witness_signature);
            // The injury-named views are reused as generic label and value slots: the
            // incident-date view holds the medication name here.
            final TextView textView = (TextView)this.findCachedView(ViewIds.injury_detail_tv_incident_date);
            textView.setText(this.medication.getMedicationName());
            // Without a last-administered value, both its
            // label and its value are removed.
            if (TextUtils.isEmpty(this.medication.getLastAdministered())) {
                final TextView textView2 = (TextView)this.findCachedView(ViewIds.injury_detail_tv_location);
                textView2.setVisibility(View.GONE);
                final TextView textView3 = (TextView)this.findCachedView(ViewIds.injury_detail_tv_incident_loc);
                textView3.setVisibility(View.GONE);
            }
            else {
                ((TextView)this.findCachedView(ViewIds.injury_detail_tv_location)).setText(R.string.last_administered);
                final TextView textView4 = (TextView)this.findCachedView(ViewIds.injury_detail_tv_incident_loc);
                textView4.setText(this.medication.getLastAdministered());
            }
            // Expiry label and value are both made visible only when there is an expiry date; the
            // value view is looked up twice through the cache and gets the same instance.
            if (!TextUtils.isEmpty(this.medication.getExpiryDate())) {
                final TextView textView5 = (TextView)this.findCachedView(ViewIds.injury_detail_tv_expiry);
                textView5.setVisibility(View.VISIBLE);
                final TextView textView6 = (TextView)this.findCachedView(ViewIds.injury_detail_tv_expiry_value);
                textView6.setVisibility(View.VISIBLE);
                final TextView textView7 = (TextView)this.findCachedView(ViewIds.injury_detail_tv_expiry_value);
                textView7.setText(this.medication.getExpiryDate());
            }
            if (!TextUtils.isEmpty(this.medication.getComments())) {
                final LinearLayout linearLayout = (LinearLayout)this.findCachedView(ViewIds.medication_admin_detail_ll_comments);
                linearLayout.setVisibility(View.VISIBLE);
                final TextView textView8 = (TextView)this.findCachedView(ViewIds.medication_admin_detail_tv_comments);
                textView8.setText(this.medication.getComments());
            }
            // Passing this fragment as the listener means taps on the media reach onRowAction.
            if (!TextUtils.isEmpty(this.medication.getMediaUrl())) {
                final MediaView mediaView = (MediaView)this.findCachedView(ViewIds.medication_detail_media);
                final BaseActivity requireBaseActivity = this.requireBaseActivity();
                final String mediaUrl = this.medication.getMediaUrl();
                mediaView.setMedia(requireBaseActivity, mediaUrl, this);
                final LinearLayout linearLayout2 = (LinearLayout)this.findCachedView(ViewIds.medication_detail_ll_media);
                linearLayout2.setVisibility(View.VISIBLE);
            }
            // Three cases follow: a parent with no stored signature gets the pad; any other user
            // with no parent signature loses the whole completing section; a stored signature is
            // shown as an image with a name and date line.
            final UiHelper uiHelper = UiHelper.INSTANCE;
            if (uiHelper.isParentUser() && TextUtils.isEmpty(this.medication.getParentSignature())) {
                // A parent who has not signed yet gets the signature pad
                final int medication_detail_sv_parent = ViewIds.medication_detail_sv_parent;
                ((SignatureView)this.findCachedView(medication_detail_sv_parent)).setHint(R.string.parent_guardian_signature);
                final SignatureView signatureView = (SignatureView)this.findCachedView(medication_detail_sv_parent);
                signatureView.setVisibility(View.VISIBLE);
            }
            else if (TextUtils.isEmpty(this.medication.getParentSignature())) {
                final LinearLayout linearLayout3 = (LinearLayout)this.findCachedView(ViewIds.medication_detail_ll_completing);
                linearLayout3.setVisibility(View.GONE);
            }
            else {
                final int medication_detail_imv_parent_sign = ViewIds.medication_detail_imv_parent_sign;
                final ImageView imageView = (ImageView)this.findCachedView(medication_detail_imv_parent_sign);
                imageView.setVisibility(View.VISIBLE);
                final int medication_detail_tv_parent_name = ViewIds.medication_detail_tv_parent_name;
                final TextView textView9 = (TextView)this.findCachedView(medication_detail_tv_parent_name);
                textView9.setVisibility(View.VISIBLE);
                String signerName;
                // The acknowledgement text is preferred as the signer's name, falling back to the
                // parent field when it is empty.
                if (TextUtils.isEmpty(this.medication.getAcknowledgement())) {
                    signerName = this.medication.getParent();
                }
                else {
                    signerName = this.medication.getAcknowledgement();
                }
                BaseEntity.DateEntity dateEntity;
                // The acknowledgement date is used when present, otherwise the date the medication
                // was added; the chosen entity's getDate feeds the formatter.
                if (this.medication.getAcknowledgementDate() == null) {
                    dateEntity = this.medication.getDateAdded();
                }
                else {
                    dateEntity = this.medication.getAcknowledgementDate();
                }
                // The pattern gives a four-digit year, month and day separated by slashes, then
                // 24-hour hours and minutes followed by the AM/PM marker.
                final String signedDate = DateFormat.format("yyyy/MM/dd HH:mm a", dateEntity.getDate()).toString();
                final TextView textView10 = (TextView)this.findCachedView(medication_detail_tv_parent_name);
                // Joins name and formatted date with one space, e.g. signer "Sam" gives "Sam "
                // followed by the date text.
                final String format = String.format("%s %s", Arrays.copyOf(new Object[] { signerName, signedDate }, 2));
                textView10.setText(format);
                final BaseActivity requireBaseActivity2 = this.requireBaseActivity();
                final ImageView imageView2 = (ImageView)this.findCachedView(medication_detail_imv_parent_sign);
                uiHelper.loadImageResized(requireBaseActivity2, imageView2, this.medication.getParentSignature(), 0, 0);
            }
            // Scheduled doses: each entry inflates the shared row layout and is appended to the
            // administered container, which is shown only after the loop.
            final List<MedicationEntity.Administered> scheduled = this.medication.getTobeAdministered();
            if (scheduled != null && !scheduled.isEmpty()) {
                final LayoutInflater from = LayoutInflater.from(this.requireBaseActivity());
                final List<MedicationEntity.Administered> tobeAdministered = this.medication.getTobeAdministered();
                for (int size = tobeAdministered.size(), i = 0; i < size; ++i) {
                    final List<MedicationEntity.Administered> tobeAdministered2 = this.medication.getTobeAdministered();
                    final MedicationEntity.Administered administered = tobeAdministered2.get(i);
                    // Inflated with a null parent, so the row is attached by the addView call at
                    // the end of each pass.
                    final View inflate = from.inflate(R.layout.layout_medication_admin_details, null);
                    final List<MedicationEntity.Administered> tobeAdministered3 = this.medication.getTobeAdministered();
                    // Hides the separator under the final row only; with three entries, i == 2 is
                    // the row without one.
                    if (i == tobeAdministered3.size() - 1) {
                        final View viewById = inflate.findViewById(ViewIds.medication_admin_detail_sep);
                        viewById.setVisibility(View.GONE);
                    }
                    // An entry without a time loses both its scheduled-time label and value,
                    // leaving dosage and method.
                    if (TextUtils.isEmpty(administered.getTime())) {
                        final TextView textView11 = (TextView)inflate.findViewById(ViewIds.medication_admin_detail_lb_tobe);
                        textView11.setVisibility(View.GONE);
                        final TextView textView12 = (TextView)inflate.findViewById(ViewIds.medication_admin_detail_tv_tobe);
                        textView12.setVisibility(View.GONE);
                    }
                    else {
                        final TextView textView13 = (TextView)inflate.findViewById(ViewIds.medication_admin_detail_tv_tobe);
                        textView13.setText(administered.getTime());
                    }
                    final TextView textView14 = (TextView)inflate.findViewById(ViewIds.medication_admin_detail_tv_dosage);
                    textView14.setText(administered.getDosage());
                    final TextView textView15 = (TextView)inflate.findViewById(ViewIds.medication_admin_detail_tv_method);
                    textView15.setText(administered.getMethod());
                    ((LinearLayout)this.findCachedView(ViewIds.medication_detail_ll_administered)).addView(inflate);
                }
                final LinearLayout linearLayout4 = (LinearLayout)this.findCachedView(ViewIds.medication_detail_ll_administered);
                linearLayout4.setVisibility(View.VISIBLE);
            }
            // Recorded doses reuse the same row layout but switch on the staff and witness views,
            // relabel the time and dosage fields, and show the record's dateTime rather than its
            // time.
            final List<MedicationEntity.Administered> recorded = this.medication.getMedicationAdministered();
            if (recorded != null && !recorded.isEmpty()) {
                final LayoutInflater from2 = LayoutInflater.from(this.requireBaseActivity());
                final List<MedicationEntity.Administered> medicationAdministered = this.medication.getMedicationAdministered();
                for (int size2 = medicationAdministered.size(), j = 0; j < size2; ++j) {
                    final List<MedicationEntity.Administered> medicationAdministered2 = this.medication.getMedicationAdministered();
                    final MedicationEntity.Administered administered2 = medicationAdministered2.get(j);
                    final View inflate2 = from2.inflate(R.layout.layout_medication_admin_details, null);
                    ((TextView)inflate2.findViewById(ViewIds.medication_admin_detail_lb_staff)).setText(R.string.staff_name);
                    ((TextView)inflate2.findViewById(ViewIds.medication_admin_detail_lb_witness)).setText(R.string.witness_name);
                    final int medication_admin_tv_staff_name = ViewIds.medication_admin_tv_staff_name;
                    final TextView textView16 = (TextView)inflate2.findViewById(medication_admin_tv_staff_name);
                    textView16.setVisibility(View.VISIBLE);
                    final int medication_admin_tv_witness_name = ViewIds.medication_admin_tv_witness_name;
                    final TextView textView17 = (TextView)inflate2.findViewById(medication_admin_tv_witness_name);
                    textView17.setVisibility(View.VISIBLE);
                    final int medication_admin_imv_staff_sign = ViewIds.medication_admin_imv_staff_sign;
                    final ImageView imageView3 = (ImageView)inflate2.findViewById(medication_admin_imv_staff_sign);
                    imageView3.setVisibility(View.VISIBLE);
                    final int medication_admin_imv_witness_sign = ViewIds.medication_admin_imv_witness_sign;
                    final ImageView imageView4 = (ImageView)inflate2.findViewById(medication_admin_imv_witness_sign);
                    imageView4.setVisibility(View.VISIBLE);
                    final TextView textView18 = (TextView)inflate2.findViewById(ViewIds.medication_admin_detail_lb_staff);
                    textView18.setVisibility(View.VISIBLE);
                    final TextView textView19 = (TextView)inflate2.findViewById(ViewIds.medication_admin_detail_lb_witness);
                    textView19.setVisibility(View.VISIBLE);
                    // Same last-row rule as above: the separator is hidden only when j is the
                    // final index.
                    final List<MedicationEntity.Administered> medicationAdministered3 = this.medication.getMedicationAdministered();
                    if (j == medicationAdministered3.size() - 1) {
                        final View viewById2 = inflate2.findViewById(ViewIds.medication_admin_detail_sep);
                        viewById2.setVisibility(View.GONE);
                    }
                    ((TextView)inflate2.findViewById(ViewIds.medication_admin_detail_lb_tobe)).setText(R.string.date_time);
                    ((TextView)inflate2.findViewById(ViewIds.medication_admin_detail_lb_dosage)).setText(R.string.dosage_administered);
                    final TextView textView20 = (TextView)inflate2.findViewById(ViewIds.medication_admin_detail_tv_tobe);
                    textView20.setText(administered2.getDateTime());
                    final TextView textView21 = (TextView)inflate2.findViewById(ViewIds.medication_admin_detail_tv_dosage);
                    textView21.setText(administered2.getDosage());
                    final TextView textView22 = (TextView)inflate2.findViewById(ViewIds.medication_admin_detail_tv_method);
                    textView22.setText(administered2.getMethod());
                    final TextView textView23 = (TextView)inflate2.findViewById(medication_admin_tv_staff_name);
                    textView23.setText(administered2.getStaffName());
                    final TextView textView24 = (TextView)inflate2.findViewById(medication_admin_tv_witness_name);
                    textView24.setText(administered2.getWitness());
                    final UiHelper instance = UiHelper.INSTANCE;
                    // Both signature images are loaded per row from the record's stored signature
                    // values.
                    instance.loadImageResized(this.requireBaseActivity(), (ImageView)inflate2.findViewById(medication_admin_imv_staff_sign), administered2.getStaffSignature(), 0, 0);
                    instance.loadImageResized(this.requireBaseActivity(), (ImageView)inflate2.findViewById(medication_admin_imv_witness_sign), administered2.getWitnessSignature(), 0, 0);
                    ((LinearLayout)this.findCachedView(ViewIds.medication_detail_ll_staff_admin)).addView(inflate2);
                }
                final LinearLayout linearLayout5 = (LinearLayout)this.findCachedView(ViewIds.medication_detail_ll_staff_admin);
                linearLayout5.setVisibility(View.VISIBLE);
            }
            // Reload the shared preferences before reading the user type
            String userType = "";
            // The rebuilt preferences and editor are written into Prefs' shared static fields, so
            // other readers of Prefs see them; with no context both are cleared and userType stays
            // empty.
            final Context appContext = Prefs.context;
            if (appContext != null) {
                // Mode 0 is the private mode for the named preferences file.
                final SharedPreferences preferences = appContext.getSharedPreferences(Prefs.CUSTOM_SHARED_PREFERENCES, 0);
                Prefs.preferences = preferences;
                Prefs.editor = preferences.edit();
            }
            else {
                Prefs.editor = null;
                Prefs.preferences = null;
            }
            final SharedPreferences preferences2 = Prefs.preferences;
            if (preferences2 != null) {
                // A missing key gives the empty default, and a null result leaves userType as the
                // empty string.
                final String string = preferences2.getString("pref_user_type", "");
                if (string != null) {
                    userType = string;
                }
            }
            // Only staff may record an administration, and only while the medication is not completed
            LinearLayout linearLayout6;
            // The input area is hidden when userType is empty or when z.s.f.d returns true for it
            // with "parent"; otherwise it is hidden only when the medication is completed.
            if (userType.length() != 0 && !z.s.f.d(userType, "parent", true)) {
                if (this.medication.isCompleted()) {
                    linearLayout6 = (LinearLayout)this.findCachedView(ViewIds.medication_detail_ll_administered_input);
                    linearLayout6.setVisibility(View.GONE);
                }
            }
            else {
                linearLayout6 = (LinearLayout)this.findCachedView(ViewIds.medication_detail_ll_administered_input);
                linearLayout6.setVisibility(View.GONE);
            }
            ((EditText)this.findCachedView(ViewIds.medication_details_edt_tobe_administered)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    UiHelper.INSTANCE.showDatePicker(MedicationDetailFragment.this.requireBaseActivity(), (EditText)view, null, null, true, true, false, null);
                }
            });
        }
    }

    /**
     * Submits the screen: parents must only sign, while staff pass a fixed chain of checks and
     * then upload two signatures.
     */
    @Override
    public void onPostCreate() {
        UiHelper instance = UiHelper.INSTANCE;
        if (instance.isParentUser()) {
            final int medication_detail_sv_parent = ViewIds.medication_detail_sv_parent;
            // An empty pad shows the must-sign message and nothing is uploaded.
            if (((SignatureView)this.findCachedView(medication_detail_sv_parent)).isEmpty()) {
                this.showMessageRes(R.string.must_sign_signature);
            }
            else {
                // Progress is shown before the upload starts; the callback gets this fragment and
                // the number 12.
                this.showProgress();
                final Bitmap signatureBitmap = ((SignatureView)this.findCachedView(medication_detail_sv_parent)).getSignaturePad().getSignatureBitmap();
                UserRequests.uploadSignatureImage(this.requireBaseActivity(), signatureBitmap, new MediaUploadCallback(this, 12));
            }
        }
        else {
            // Staff checks run in order: time, dosage, method, witness name, staff signature,
            // witness signature. The first failure stops the chain and nothing is sent.
            final int medication_details_edt_tobe_administered = ViewIds.medication_details_edt_tobe_administered;
            final EditText editText = (EditText)this.findCachedView(medication_details_edt_tobe_administered);
            if (instance.validateNotEmpty(editText)) {
                final int medication_details_edt_dosage_administered = ViewIds.medication_details_edt_dosage_administered;
                final EditText editText2 = (EditText)this.findCachedView(medication_details_edt_dosage_administered);
                if (instance.validateNotEmpty(editText2)) {
                    final int medication_details_edt_method = ViewIds.medication_details_edt_method;
                    final EditText editText3 = (EditText)this.findCachedView(medication_details_edt_method);
                    if (instance.validateNotEmpty(editText3)) {
                        final int medication_details_edt_witness_name = ViewIds.medication_details_edt_witness_name;
                        final EditText editText4 = (EditText)this.findCachedView(medication_details_edt_witness_name);
                        if (instance.validateNotEmpty(editText4)) {
                            final int medication_details_sv_staff = ViewIds.medication_details_sv_staff;
                            if (((SignatureView)this.findCachedView(medication_details_sv_staff)).isEmpty()) {
                                this.showMessageRes(R.string.must_sign_signature);
                            }
                            else {
                                final int medication_details_sv_witness = ViewIds.medication_details_sv_witness;
                                if (((SignatureView)this.findCachedView(medication_details_sv_witness)).isEmpty()) {
                                    this.showMessageRes(R.string.must_sign_signature);
                                }
                                else {
                                    this.showProgress();
                                    // The record is built from the form before either upload
                                    // starts, so it is ready when the callbacks receive this
                                    // fragment.
                                    this.adminRecord = new MedicationEntity().new Administered();
                                    final EditText editText5 = (EditText)this.findCachedView(medication_details_edt_method);
                                    this.adminRecord.setMethod(String.valueOf(editText5.getText()));
                                    final EditText editText6 = (EditText)this.findCachedView(medication_details_edt_witness_name);
                                    this.adminRecord.setWitness(String.valueOf(editText6.getText()));
                                    final EditText editText7 = (EditText)this.findCachedView(medication_details_edt_tobe_administered);
                                    // The text typed as the to-be-administered time is stored as
                                    // the record's dateTime.
                                    this.adminRecord.setDateTime(String.valueOf(editText7.getText()));
                                    final EditText editText8 = (EditText)this.findCachedView(medication_details_edt_dosage_administered);
                                    this.adminRecord.setDosage(String.valueOf(editText8.getText()));
                                    final Bitmap signatureBitmap2 = ((SignatureView)this.findCachedView(medication_details_sv_staff)).getSignaturePad().getSignatureBitmap();
                                    // Staff and witness signatures are uploaded separately, each
                                    // with its own callback numbered 11 and 10.
                                    UserRequests.uploadSignatureImage(this.requireBaseActivity(), signatureBitmap2, new MediaUploadCallback(this, 11));
                                    final Bitmap signatureBitmap3 = ((SignatureView)this.findCachedView(medication_details_sv_witness)).getSignaturePad().getSignatureBitmap();
                                    UserRequests.uploadSignatureImage(this.requireBaseActivity(), signatureBitmap3, new MediaUploadCallback(this, 10));
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * item is ignored: the preview always opens the medication's media URL, marked as not local,
     * with the tapped position.
     */
    @Override
    public void onRowAction(final Object item, final View view, final int position) {
        final Context context = this.requireBaseActivity();
        final String mediaUrl = this.medication.getMediaUrl();
        final Intent intent = new Intent(context, PreviewActivity.class);
        intent.putExtra("intent_preview_media", mediaUrl);
        intent.putExtra("intent_preview_is_local", false);
        intent.putExtra("intent_preview_media_post", position);
        context.startActivity(intent);
    }

    @Override
    public void onMediaDoubleTap(final Object item, final View view, final int position) {
    }

    /**
     * Called from onDestroyView so cached views from a destroyed layout are not handed out later.
     */
    @Override
    public void clearViewCache() {
        final HashMap viewCache = this.viewCache;
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.clearViewCache();
    }

    @Override
    public View findCachedView(int id) {
        if (viewCache == null)
            viewCache = new HashMap<>();
        View view = (View) viewCache.get(id);
        // A null cache entry counts as a miss, so an id that was not found is looked up again on
        // the next call.
        if (view == null) {
            View view2 = getView();
            if (view2 == null)
                return null;
            else {
                view = view2.findViewById(id);
                viewCache.put(id, view);
            }
        }
        return view;
    }

    /**
     * Builds and sends the update for one medication. StaffId and Token are always set; a parent
     * adds Parent and ParentSignature, while staff add DateTime, Dosage, Method, StaffName,
     * StaffSignature, Witness and WitnessSignature.
     */
    public static final void submitAdministration(MedicationDetailFragment medicationDetailFragment, boolean isParent, MedicationEntity.Administered administered) {
        MedicationPresenter viewModel = medicationDetailFragment.getViewModel();
        BaseEntity medication = medicationDetailFragment.medication;
        String id = medication.getId();
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("StaffId", SessionPrefsKt.getUserId());
        jsonObject.addProperty("Token", SessionPrefsKt.getUserToken());
        String witnessSignature;
        String signatureKey;
        // In the parent case the value sent under ParentSignature is read from the record's staff
        // signature field.
        if (isParent) {
            jsonObject.addProperty("Parent", SessionPrefsKt.getFullName());
            witnessSignature = administered.getStaffSignature();
            signatureKey = "ParentSignature";
        } else {
            jsonObject.addProperty("DateTime", administered.getDateTime());
            jsonObject.addProperty("Dosage", administered.getDosage());
            jsonObject.addProperty("Method", administered.getMethod());
            jsonObject.addProperty("StaffName", SessionPrefsKt.getFullName());
            jsonObject.addProperty("StaffSignature", administered.getStaffSignature());
            jsonObject.addProperty("Witness", administered.getWitness());
            witnessSignature = administered.getWitnessSignature();
            signatureKey = "WitnessSignature";
        }
        // The branch-specific signature is added under the key chosen above, so each request
        // carries exactly one of ParentSignature or WitnessSignature.
        jsonObject.addProperty(signatureKey, witnessSignature);
        JsonObject body = new JsonObject();
        // The fields are nested under "medication", giving a body like {"medication": {"StaffId":
        // ..., "Token": ..., ...}}, and the medication's id is passed with it.
        body.add("medication", jsonObject);
        // A new DataService is created per call; the response goes to a callback holding the
        // presenter and the parent flag.
        new DataService().dataApi.updateChildMedication(body, id).enqueue(new UpdateResponseCallback(viewModel, isParent));
    }

    /**
     * Static accessor for the pending staff record; null until onPostCreate has passed validation.
     */
    public static final MedicationEntity.Administered getAdminRecord(MedicationDetailFragment medicationDetailFragment) {
        return medicationDetailFragment.adminRecord;
    }

    static
    {
        DEFAULT_INDEX = 0;
    }

}
