/*
 * Turns a report JSON object into a ReportEntity. It first maps every field with a plain Gson,
 * then reworks two entries that can arrive in different shapes: "bottle", which can be an array or
 * a scalar, and "bottletime", which can be an object or a time string. Array elements are parsed
 * by a Gson that has this same class registered for ReportEntity.
 */
package app.report.json;

import au.com.dortelio.entity.BaseEntity;
import au.com.dortelio.entity.ReportEntity;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class ReportDeserializer implements JsonDeserializer<ReportEntity> {
    @Override
    public ReportEntity deserialize(JsonElement json, Type typeOfT,
                              JsonDeserializationContext context) {
        // Using a fresh Gson instead of the context keeps the base mapping from calling this
        // method again.
        ReportEntity report = new Gson().fromJson(json, typeOfT);

        if (json.getAsJsonObject().has("bottle")) {
            JsonElement bottle_info = json.getAsJsonObject().get("bottle");
            if (bottle_info.isJsonArray()) {
                final GsonBuilder builder = new GsonBuilder();
                builder.registerTypeAdapter(ReportEntity.class, new ReportDeserializer());
                final Gson gsonBottleArray = builder.create();
                report.setBottles(gsonBottleArray.fromJson(
                        json.getAsJsonObject().get("bottle"),
                        new ReportBottleListTypeToken().getType()));
            } else {
                JsonElement jeTemp = json.getAsJsonObject().get("bottle");
                // A JSON null clears the bottle string; any other scalar is read as text.
                report.setBottle(jeTemp.isJsonNull() ? null : jeTemp.getAsString());
            }
        }

        if (json.getAsJsonObject().has("bottletime")) {
            JsonElement bottle_time = json.getAsJsonObject().get("bottletime");
            // An object form maps directly onto DateEntity. A string form is parsed as a 12-hour
            // clock time.
            if (bottle_time.isJsonObject()) {
                BaseEntity.DateEntity dateTime = new Gson().fromJson(json.getAsJsonObject().get("bottletime"),
                        BaseEntity.DateEntity.class);
                report.setBottleTimeDate(dateTime);
            } else {
                try {
                    JsonElement jeTemp = json.getAsJsonObject().get("bottletime");
                    String time = jeTemp.getAsString();
                    // Locale.US makes the AM/PM marker parse as "AM" or "PM" whatever the device
                    // locale. For example, "02:30:15 PM" becomes 14:30:15, and its millisecond
                    // value builds the DateEntity.
                    DateFormat formatter = new SimpleDateFormat("hh:mm:ss a", Locale.US);
                    Date date = formatter.parse(time);
                    assert date != null;
                    BaseEntity.DateEntity dateTime = new BaseEntity().new DateEntity(date.getTime());
                    report.setBottleTimeDate(dateTime);
                } catch (Exception e) {
                    // Do nothing
                }
            }
        }
        return report;
    }
}
