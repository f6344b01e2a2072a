package au.com.dortelio.eu;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;

import org.junit.Test;

import au.com.dortelio.ui.childdetail.ChildDetailActivity;
import au.com.dortelio.ui.injurydetails.InjuryDetailActivity;
import au.com.dortelio.ui.injurylist.IncidentListActivity;
import au.com.dortelio.ui.medicationdetail.MedicationDetailActivity;
import au.com.dortelio.ui.view.SignatureView;

import static au.com.dortelio.eu.ChildProfileTest.RUBY;
import static au.com.dortelio.eu.ChildProfileTest.openProfile;
import static au.com.dortelio.eu.ChildProfileTest.pick;
import static org.junit.Assert.assertEquals;

/**
 * Area A14: injury and incident reports (J098-J100) and medication (J101-J102).
 */
public class InjuryMedicationTest extends CentreTest {

    /**
     * Draws on a signature pad.
     */
    static void sign(Activity screen, int padId) {
        Bitmap drawn = Bitmap.createBitmap(200, 80, Bitmap.Config.ARGB_8888);
        drawn.eraseColor(Color.BLACK);
        ((SignatureView) screen.findViewById(padId)).getSignaturePad().setSignatureBitmap(drawn);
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
        settle();
        ((EditText) records.findViewById(R.id.medication_details_edt_tobe_administered)).setText("2025-12-09 12:00");
        ((EditText) records.findViewById(R.id.medication_details_edt_dosage_administered)).setText("5 ml");
        ((EditText) records.findViewById(R.id.medication_details_edt_method)).setText("Oral");
        ((EditText) records.findViewById(R.id.medication_details_edt_witness_name)).setText("Grace Mitchell");
        sign(records, R.id.medication_details_sv_staff);
        sign(records, R.id.medication_details_sv_witness);

        records.findViewById(R.id.toolbar_btn_right).performClick();
        runStartedServices();
        JsonObject medication = server.getStore().get("medications", "64a1f0c2e4b0a1c2d3e4f571");
        awaitUntil(() -> medication.getAsJsonArray("medicationadministered").size() == 2);
        JsonObject dose = medication.getAsJsonArray("medicationadministered").get(1).getAsJsonObject();
        assertEquals("Grace Mitchell", dose.get("witness").getAsString());
        assertEquals("5 ml", dose.get("dosage").getAsString());
        assertEquals(true, dose.get("staffsignature").getAsString().contains("/storage/"));
    }
}
