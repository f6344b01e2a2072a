/*
 * Builds the JSON for a bottle-feed record. Staff id and bottle time are fixed per instance, while
 * the amount, note and source id come from each ReportEntity passed in.
 */
package app.report.json;

import au.com.dortelio.entity.ReportEntity;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

public final class FedReportSerializer implements JsonSerializer<ReportEntity> {

    /**
     * Both values are set once in the constructor and copied into every record this instance
     * serializes.
     */
    public final String staffId, bottleTime;

    public FedReportSerializer(String mStaffId, String mBottleTime) {
        staffId = mStaffId;
        bottleTime = mBottleTime;
    }

    @Override
    public JsonElement serialize(ReportEntity info, Type typeOfSrc,
                                 JsonSerializationContext context) {
        ReportEntity newInfo = new ReportEntity();
        newInfo.setFedById(staffId);
        // The source record's id travels as the post id, and the id field itself is nulled just
        // below.
        newInfo.setPostId(info.getId());
        newInfo.setBottleTime(bottleTime);
        newInfo.setAmount(info.getAmount());
        newInfo.setNote(info.getNote());

        // A default Gson omits null fields, so nulling these keeps the identity and date fields
        // out of the output.
        newInfo.setId(null);
        newInfo.setChild(null);
        newInfo.setCentre(null);
        newInfo.setChildId(null);
        newInfo.setCentreId(null);
        newInfo.setAttendanceDate(null);

        JsonElement element = new Gson().toJsonTree(newInfo);

        // These keys are dropped by name after serialization. Removing a key that is absent does
        // nothing.
        element.getAsJsonObject().remove("wake");
        element.getAsJsonObject().remove("isChecked");
        element.getAsJsonObject().remove("attending");
        element.getAsJsonObject().remove("Water");
        element.getAsJsonObject().remove("Milk");
        element.getAsJsonObject().remove("Bottle");

        element.getAsJsonObject().remove("incentre");
        element.getAsJsonObject().remove("childList");

        return element;
    }
}
