/*
 * Drives the injury, incident and medication screens for staff and parents against the test
 * server. The static helpers are shared. sign puts a filled bitmap into a signature pad. type
 * fills an EditText. uploadUntil keeps running started services while it waits, because one
 * upload's result may start the next. Each test signs in, opens its screen from the child's
 * profile menu or from an intent, fills the fields and signatures, and presses the toolbar's send
 * button, confirming the no-media dialog where one appears. It then reads the record back from the
 * server store. A stored signature is recognised by a "/storage/" path in place of the drawing.
 */
package au.com.dortelio.eu;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;

import org.junit.Test;

import app.injury.detail.InjuryDetailFragment;
import au.com.dortelio.ui.childdetail.ChildDetailActivity;
import au.com.dortelio.ui.injurydetails.InjuryDetailActivity;
import au.com.dortelio.ui.injurylist.IncidentListActivity;
import au.com.dortelio.ui.injuryreport.InjuryReportActivity;
import au.com.dortelio.ui.medicationform.MedicationFormActivity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import java.util.function.BooleanSupplier;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import au.com.dortelio.ui.medicationdetail.MedicationDetailActivity;
import au.com.dortelio.ui.view.SignatureView;
import au.com.dortelio.entity.UserEntity;

import static au.com.dortelio.eu.ChildProfileTest.RUBY;
import static au.com.dortelio.eu.ChildProfileTest.openProfile;
import static au.com.dortelio.eu.ChildProfileTest.pick;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Injury and incident reports and medication.
 */
public class InjuryMedicationTest extends CentreTest {

    /**
     * Draws on a signature pad.
     */
    static void sign(View root, int padId) {
        // eraseColor fills every pixel with opaque black, so the bitmap handed to the pad is not
        // left transparent.
        Bitmap drawn = Bitmap.createBitmap(200, 80, Bitmap.Config.ARGB_8888);
        drawn.eraseColor(Color.BLACK);
        ((SignatureView) root.findViewById(padId)).getSignaturePad().setSignatureBitmap(drawn);
    }

    /**
     * Activity form of sign: it searches the whole window's decor view, so the pad can sit inside
     * any fragment on the screen.
     */
    static void sign(Activity screen, int padId) {
        sign(screen.getWindow().getDecorView(), padId);
    }

    /**
     * Runs the upload services as the screen starts them (each upload's result may start the
     * next) until the condition holds.
     */
    static void uploadUntil(BooleanSupplier done) throws InterruptedException {
        // Services are run inside the polled condition, not once before it. A service started by
        // an earlier upload's result is therefore run on a later poll.
        awaitUntil(() -> {
            runStartedServices();
            return done.getAsBoolean();
        });
    }

    static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    static String dosesOf(JsonObject medication) {
        return medication.getAsJsonArray("medicationadministered").toString();
    }

    @Test
    public void staffListTheCentresIncidentReportsByStatus() throws Exception {
        signIn(STAFF_EMAIL, STAFF_PASSWORD);
        IncidentListActivity list = start(IncidentListActivity.class, new Intent());
        RecyclerView rows = list.findViewById(R.id.incident_list_rv);
        awaitUntil(() -> rows.getAdapter() != null);
        // The seeded centre has three incident reports. Choosing status 1 and then status 2 in the
        // spinner must narrow the list to two and then one. Each count is awaited because the list
        // reloads after the selection.
        assertEquals(3, rows.getAdapter().getItemCount());

        ((Spinner) list.findViewById(R.id.incident_list_status_spn)).setSelection(1);
        awaitUntil(() -> rows.getAdapter().getItemCount() == 2);
        ((Spinner) list.findViewById(R.id.incident_list_status_spn)).setSelection(2);
        awaitUntil(() -> rows.getAdapter().getItemCount() == 1);
    }

    @Test
    public void aParentViewsTheirChildsInjuryReports() throws Exception {
        signIn(PARENT_EMAIL, PARENT_PASSWORD);
        ChildDetailActivity profile = openProfile(RUBY);
        InjuryDetailActivity reports = start(InjuryDetailActivity.class, pick(profile, R.id.item3));
        ViewPager pages = reports.findViewById(R.id.injury_detail_viewpager);
        // A non-null adapter means the child's reports have loaded, with one pager page per
        // report: two here.
        awaitUntil(() -> pages.getAdapter() != null);
        assertEquals(2, pages.getAdapter().getCount());
    }

    @Test
    public void staffRecordADoseGivenWithTheirAndAWitnessSignature() throws Exception {
        signIn(STAFF_EMAIL, STAFF_PASSWORD);
        ChildDetailActivity profile = openProfile(RUBY);
        MedicationDetailActivity records = start(MedicationDetailActivity.class, pick(profile, R.id.item_menu_child_medical));
        ViewPager pages = records.findViewById(R.id.medication_detail_viewpager);
        awaitUntil(() -> pages.getAdapter() != null);
        // settle lets the pager build its pages' views, because the dose fields below are looked
        // up through the activity and must already exist.
        settle();
        ((EditText) records.findViewById(R.id.medication_details_edt_tobe_administered)).setText("2025-12-09 12:00");
        ((EditText) records.findViewById(R.id.medication_details_edt_dosage_administered)).setText("5 ml");
        ((EditText) records.findViewById(R.id.medication_details_edt_method)).setText("Oral");
        ((EditText) records.findViewById(R.id.medication_details_edt_witness_name)).setText("Grace Mitchell");
        sign(records, R.id.medication_details_sv_staff);
        sign(records, R.id.medication_details_sv_witness);

        records.findViewById(R.id.toolbar_btn_right).performClick();
        runStartedServices();
        // The record is expected to end with two doses in medicationadministered, so reaching size
        // 2 marks this send as stored, and the new dose is read at index 1.
        JsonObject medication = server.getStore().get("medications", "64a1f0c2e4b0a1c2d3e4f571");
        awaitUntil(() -> medication.getAsJsonArray("medicationadministered").size() == 2);
        JsonObject dose = medication.getAsJsonArray("medicationadministered").get(1).getAsJsonObject();
        assertEquals("Grace Mitchell", dose.get("witness").getAsString());
        assertEquals("5 ml", dose.get("dosage").getAsString());
        // The staff signature must have been stored as a path to an uploaded file.
        assertEquals(true, dose.get("staffsignature").getAsString().contains("/storage/"));
    }

    @Test
    public void aReportWithNoChildTaggedIsRefusedUnsent() throws Exception {
        signIn(STAFF_EMAIL, STAFF_PASSWORD);
        IncidentListActivity list = start(IncidentListActivity.class, new Intent());
        // The list's right toolbar button asks for a new report; the test starts the report screen
        // from that very intent.
        list.findViewById(R.id.toolbar_btn_right).performClick();
        InjuryReportActivity report = start(InjuryReportActivity.class, Shadows.shadowOf(list).getNextStartedActivity());
        // On the report screen the send action sits on the filter button's id. With no child
        // tagged it must toast and start no service.
        report.findViewById(R.id.toolbar_btn_filter).performClick();
        assertEquals(report.getString(R.string.please_tag_a_child), ShadowToast.getTextOfLatestToast());
        assertNull(Shadows.shadowOf(report).getNextStartedService());
    }

    @Test
    public void staffReportAnInjuryWithTheirAndAWitnessSignature() throws Exception {
        signIn(STAFF_EMAIL, STAFF_PASSWORD);
        // Opening the report from the child's profile is what tags the child, which the childid
        // check below relies on.
        InjuryReportActivity report = start(InjuryReportActivity.class, pick(openProfile(RUBY), R.id.child_detail_more_create_report));
        type(report, R.id.injury_report_edt_incident_date, "2025-12-09");
        type(report, R.id.injury_report_edt_incident_loc, "Sandpit");
        type(report, R.id.injury_report_edt_incident_activity, "Digging");
        type(report, R.id.injury_report_edt_incident_cause, "Spade hit her hand");
        type(report, R.id.injury_report_edt_incident_surrounding, "Dry sand");
        type(report, R.id.injury_report_edt_incident_missing, "No");
        type(report, R.id.injury_report_edt_incident_removed, "No");
        type(report, R.id.injury_report_edt_action_medical_step, "Spades swapped for soft ones");
        type(report, R.id.injury_report_edt_noti_director, "Grace Mitchell");
        type(report, R.id.injury_report_edt_noti_director_date, "2025-12-09");
        type(report, R.id.injury_report_edt_witness_name, "Grace Mitchell");
        sign(report, R.id.injury_report_staff_sign);
        sign(report, R.id.injury_report_witness_sign);

        report.findViewById(R.id.toolbar_btn_filter).performClick();
        // Sending with no photos attached raises a confirmation dialog; its positive button
        // carries on without media.
        AlertDialog noMedia = ShadowAlertDialog.getLatestAlertDialog();
        noMedia.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // A new report has no id the test knows, so it is found by the location typed above.
        uploadUntil(() -> record("injuryreports", "location", "Sandpit") != null);
        JsonObject added = record("injuryreports", "location", "Sandpit");
        assertEquals(RUBY, added.get("childid").getAsString());
        assertEquals("Liam Carter", added.get("staffname").getAsString());
        assertTrue(added.get("witnesssignature").getAsString().contains("/storage/"));
        assertTrue(added.get("personcompletingsignature").getAsString().contains("/storage/"));
    }

    @Test
    public void staffFinishADraftReportByUntickingDraft() throws Exception {
        signIn(STAFF_EMAIL, STAFF_PASSWORD);
        // The stored report is turned into a draft before the screen loads it. The final checks
        // read this same object, which only works if the store hands back its live record.
        JsonObject saved = server.getStore().get("injuryreports", "64a1f0c2e4b0a1c2d3e4f561");
        saved.addProperty("draft", "yes");
        InjuryReportActivity report = start(InjuryReportActivity.class,
                new Intent().putExtra("intent_injury_edit", "64a1f0c2e4b0a1c2d3e4f561"));
        CheckBox draft = report.findViewById(R.id.injury_cb_draft);
        // Waiting for the box to be ticked also waits for the saved report to fill the form.
        awaitUntil(draft::isChecked);
        draft.setChecked(false);
        type(report, R.id.injury_report_edt_incident_surrounding, "Wet ladder");
        type(report, R.id.injury_report_edt_noti_director, "Grace Mitchell");
        type(report, R.id.injury_report_edt_noti_director_date, "2025-12-08");
        sign(report, R.id.injury_report_staff_sign);
        sign(report, R.id.injury_report_witness_sign);

        report.findViewById(R.id.toolbar_btn_filter).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // directornotified is awaited before draft is read, because the update carries the
        // director fields typed above and draft must have changed to no by the time it lands.
        uploadUntil(() -> saved.has("directornotified"));
        assertEquals("no", saved.get("draft").getAsString());
    }

    /**
     * The parent's page of Ruby's unsigned injury report, with their name, an acknowledgement and
     * their signature, ready to send.
     */
    private InjuryDetailFragment signedUnsignedReport() throws Exception {
        signIn(PARENT_EMAIL, PARENT_PASSWORD);
        InjuryDetailActivity reports = start(InjuryDetailActivity.class, pick(openProfile(RUBY), R.id.item3));
        ViewPager pages = reports.findViewById(R.id.injury_detail_viewpager);
        awaitUntil(() -> reports.injuries != null);
        // The child has two reports and one of them lacks a parent signature. If the first loaded
        // report has none, page 0 is chosen; otherwise page 1. For example, if report 0 is already
        // signed, unsigned is 1.
        int unsigned = reports.injuries.get(0).getParentSignature() == null ? 0 : 1;
        pages.setCurrentItem(unsigned);
        // settle lets the pager create the chosen page's fragment before it is taken from the
        // adapter's fragments list.
        settle();
        InjuryDetailFragment detail = (InjuryDetailFragment) reports.pagerAdapter.fragments.get(unsigned);
        View page = detail.requireView();
        ((EditText) page.findViewById(R.id.injury_detail_edt_parent)).setText("Olivia Harper");
        ((Spinner) page.findViewById(R.id.injury_detail_selector_parent_ack)).setSelection(1);
        sign(page, R.id.injury_detail_parental_sign);
        return detail;
    }

    @Test
    public void aParentSignsAnUnsignedInjuryReport() throws Exception {
        InjuryDetailFragment detail = signedUnsignedReport();

        detail.requireActivity().findViewById(R.id.toolbar_btn_right).performClick();
        // The record is looked up by the fragment's own report id, so the check follows whichever
        // page was chosen.
        JsonObject report = server.getStore().get("injuryreports", detail.mInjury.getId());
        uploadUntil(() -> report.has("parentsignature"));
        assertEquals("Olivia Harper", report.get("parentname").getAsString());
        assertTrue(report.get("parentsignature").getAsString().contains("/storage/"));
    }

    @Test
    public void aParentsSignatureThatCannotBeSentEndsTheLoading() throws Exception {
        InjuryDetailFragment detail = signedUnsignedReport();
        server.stop();

        detail.requireActivity().findViewById(R.id.toolbar_btn_right).performClick();
        settle();
        // With the server stopped, the fragment held in mediaPicker is added while the send runs.
        // It must be removed once the failed upload is reported, showing that the loading ends.
        assertTrue(detail.mediaPicker.isAdded());
        uploadUntil(() -> !detail.mediaPicker.isAdded());
    }

    /**
     * The medication authority filled in for the medicine named, refused until the parent signs,
     * then signed and sent; answers the record the server stores.
     */
    private JsonObject sendSignedAuthority(MedicationFormActivity form, String medicine) throws Exception {
        type(form, R.id.medication_edt_name, medicine);
        type(form, R.id.medication_edt_reason, "Teething");
        type(form, R.id.medication_edt_last_administered, "2025-12-09 07:00");
        type(form, R.id.medication_edt_expiry, "2026-06-30");
        type(form, R.id.medication_edt_dosage_administered, "2.5 ml");
        type(form, R.id.medication_edt_tobe_administered, "13:00");
        type(form, R.id.medication_edt_method, "Oral");
        form.findViewById(R.id.toolbar_btn_right).performClick();
        // The first click has every field but no parent signature, so it must be refused with the
        // must-sign toast before the pad is signed.
        assertEquals(form.getString(R.string.must_sign_signature), ShadowToast.getTextOfLatestToast());

        sign(form, R.id.medication_sv_parent);
        form.findViewById(R.id.toolbar_btn_right).performClick();
        // The new record is found by medicine name, which is why each caller passes a different
        // medicine.
        uploadUntil(() -> record("medications", "medicationname", medicine) != null);
        return record("medications", "medicationname", medicine);
    }

    @Test
    public void aParentGivesAMedicationAuthority() throws Exception {
        signIn(PARENT_EMAIL, PARENT_PASSWORD);
        MedicationFormActivity form = start(MedicationFormActivity.class, pick(openProfile(RUBY), R.id.item_menu_child_create_medical));
        JsonObject added = sendSignedAuthority(form, "Paracetamol");
        assertEquals(RUBY, added.get("childid").getAsString());
        assertEquals("13:00", added.getAsJsonArray("tobeadministered").get(0).getAsJsonObject().get("time").getAsString());
        assertTrue(added.get("parentsignature").getAsString().contains("/storage/"));
    }

    @Test
    public void aParentAtTheKioskGivesAMedicationAuthorityWithTheirSignature() throws Exception {
        signIn(STAFF_EMAIL, STAFF_PASSWORD);
        // At the kiosk no profile is opened. The child is passed in the intent as a UserEntity
        // carrying only id and name, next to the public-mode flag, and the parent still has to
        // sign.
        UserEntity child = new UserEntity();
        child.setId(RUBY);
        child.setName("Ruby Harper");
        MedicationFormActivity form = start(MedicationFormActivity.class, new Intent()
                .putExtra("intent_injury_child", child).putExtra("intent_program_from_public_mode", true));
        assertTrue(sendSignedAuthority(form, "Ibuprofen").get("parentsignature").getAsString().contains("/storage/"));
    }
}
