/*
 * Builds the JSON body for a child's medication request from form values and session data, then
 * sends it with Retrofit; MedicationCallback reports the outcome to MedicationView. The session
 * supplies the user, token, centre and parent name. The caller supplies the child, dates,
 * signature, media URL and administration rows.
 */
package app.medication;

import app.base.BaseViewModel;
import app.network.DataService;
import app.session.SessionPrefs;

import au.com.dortelio.entity.MedicationEntity;
import au.com.dortelio.entity.UserEntity;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

public final class MedicationPresenter extends BaseViewModel<MedicationView> {

    /**
     * Sends the new medication request for the child, wrapped as {"medication": {...}}; each
     * administration row goes into ToBeAdministered. isParent is the public-mode flag.
     */
    public void submitMedication(UserEntity child, boolean isParent, boolean isRecurring,
                                 List<MedicationEntity.Administered> administereds, String name,
                                 String lastAdministered, String recurringEndDate, String dateOfExpiry,
                                 String parentSignature, String mediaUrl, String reason) {
        // Each Administered becomes an object with Dosage, Time and Method. An empty list sends an
        // empty array, and a null list throws before anything is sent.
        JsonArray toBeAdministered = new JsonArray();
        for (MedicationEntity.Administered administered : administereds) {
            JsonObject row = new JsonObject();
            row.addProperty("Dosage", administered.getDosage());
            row.addProperty("Time", administered.getTime());
            row.addProperty("Method", administered.getMethod());
            toBeAdministered.add(row);
        }
        JsonObject medication = new JsonObject();
        // User, token and centre are read from SessionPrefs at call time, not passed in.
        medication.addProperty("UserId", SessionPrefs.getUserId());
        medication.addProperty("Token", SessionPrefs.getUserToken());
        medication.addProperty("CentreId", SessionPrefs.getCentreId());
        medication.addProperty("Centre", SessionPrefs.getCentreName());
        medication.addProperty("ChildId", child.getId());
        medication.addProperty("Child", child.getName());
        medication.addProperty("Parent", SessionPrefs.getFullName());
        // String values are added as given, so a null date, signature or URL is sent as JSON null,
        // because Gson's addProperty stores JsonNull for null.
        medication.addProperty("PublicMode", isParent);
        medication.addProperty("MedicationName", name);
        medication.addProperty("Reason", reason);
        medication.addProperty("ExpiryDate", dateOfExpiry);
        medication.addProperty("LastAdministered", lastAdministered);
        medication.addProperty("Recurring", isRecurring);
        medication.addProperty("RecurringEndDate", recurringEndDate);
        medication.add("ToBeAdministered", toBeAdministered);
        medication.addProperty("ParentSignature", parentSignature);
        medication.addProperty("MediaUrl", mediaUrl);
        JsonObject body = new JsonObject();
        body.add("medication", medication);
        // The call is queued asynchronously. No progress is shown here, though the callback hides
        // it when the call ends.
        new DataService().dataApi.addChildMedication(body).enqueue(new MedicationCallback(this));
    }
}
