/*
 * Turns a child-detail JSON object into a ChildDetailEntity. It first maps every field with a
 * plain Gson, then reworks the "bottle" entry inside "dailyinformation", because that entry can be
 * either an array of report objects or a single scalar. An array becomes a list stored with
 * setBottles, parsed by a Gson that has ReportDeserializer registered for ReportEntity. A scalar
 * becomes a string, or null, stored with setBottle.
 */
package app.report.json;

import au.com.dortelio.entity.ChildDetailEntity;
import au.com.dortelio.entity.ReportEntity;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;
import java.util.List;

public final class ChildDetailDeserializer implements JsonDeserializer<ChildDetailEntity> {
    @Override
    public ChildDetailEntity deserialize(JsonElement json, Type typeOfT,
                                         JsonDeserializationContext context) {
        // A fresh Gson with no adapters does the base mapping, so this call does not re-enter this
        // deserializer.
        ChildDetailEntity detail = new Gson().fromJson(json, typeOfT);

        JsonElement dailyinformation = json.getAsJsonObject().get("dailyinformation");

        // The bottle step runs only when "dailyinformation" holds a "bottle" key; otherwise the
        // plain mapping is returned unchanged.
        if (dailyinformation.getAsJsonObject().has("bottle")) {
            ReportEntity dataBottle = detail.getDailyInformation();
            if (dataBottle != null) {
                JsonElement dailyElement = json.getAsJsonObject().get("dailyinformation");
                JsonElement bottle_info = dailyElement.getAsJsonObject().get("bottle");
                // For example, "bottle": [{...},{...}] gives a two-element list, while "bottle":
                // "120" gives the string "120".
                if (bottle_info.isJsonArray()) {
                    GsonBuilder builder = new GsonBuilder();
                    builder.registerTypeAdapter(ReportEntity.class, new ReportDeserializer());
                    Gson gsonBottuleObject = builder.create();
                    JsonElement dailyElementObj =
                            json.getAsJsonObject().get("dailyinformation");
                    dataBottle.setBottles(
                            gsonBottuleObject.fromJson(dailyElementObj
                                            .getAsJsonObject().get("bottle"),
                                    new ReportListTypeToken().getType()));
                } else {
                    JsonElement dailyElementObj = json.getAsJsonObject().get("dailyinformation");
                    JsonElement jeDailyObj = dailyElementObj.getAsJsonObject().get("bottle");
                    // A JSON null clears the bottle string rather than calling getAsString on it.
                    dataBottle.setBottle(jeDailyObj.isJsonNull() ? null : jeDailyObj.getAsString());
                }
            }
            // This writes back the same object that was edited in place, or null if the plain
            // mapping left daily information unset.
            detail.setDailyInformation(dataBottle);
        }

        return detail;
    }
}
