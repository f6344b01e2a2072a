/*
 * Builds the JSON for one meal or care item of a child's daily report. The constructor's meal type
 * is compared against localized string resources to choose which fields are copied from the source
 * ReportEntity into an otherwise empty one. The result is serialized with a plain Gson, trimmed
 * key by key, and given a "CentreId" read from the shared preferences held statically in Prefs.
 * Serializing also replaces Prefs.preferences and Prefs.editor as a side effect.
 */
package app.report.json;

import android.content.Context;
import android.content.SharedPreferences;

import app.session.Prefs;
import au.com.dortelio.entity.ReportEntity;
import au.com.dortelio.eu.R;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

public final class MealReportSerializer implements JsonSerializer<ReportEntity> {

    public final Context context;
    /**
     * Compared with equals against the text of string resources, so it must match the translated
     * label for the current locale exactly.
     */
    public final String mealType;

    public MealReportSerializer(Context mCtx, String mMealType) {
        context = mCtx;
        mealType = mMealType;
    }

    @Override
    public JsonElement serialize(ReportEntity info, Type typeOfSrc,
                                 JsonSerializationContext context) {
        ReportEntity newInfo = new ReportEntity();
        // Only the first matching branch copies its fields. A meal type that matches no branch
        // leaves newInfo empty apart from the post id set below.
        if (mealType.equals(this.context.getString(R.string.morning_tea))) {
            newInfo.setMorningTea(info.getMorningTeaText());
            newInfo.setMorningTeaNote(info.getMorningTeaNote());
        } else if (mealType.equals(this.context.getString(R.string.lunch_1))
                || mealType.equals(this.context.getString(R.string.lunch))) {
            newInfo.setLunch1(info.getLunch1Text());
            newInfo.setLunch1Note(info.getLunch1Note());
        } else if (mealType.equals(this.context.getString(R.string.lunch_2))) {
            newInfo.setLunch2(info.getLunch2Text());
            newInfo.setLunch2Note(info.getLunch2Note());
        } else if (mealType.equals(this.context.getString(R.string.afternoon_tea))) {
            newInfo.setAfternoonTea(info.getAfternoonTeaText());
            newInfo.setAfternoonTeaNote(info.getAfternoonTeaNote());
        } else if (mealType.equals(this.context.getString(R.string.dinner))) {
            newInfo.setDinner(info.getDinner());
            newInfo.setDinnerNote(info.getDinnerNote());
        } else if (mealType.equals(this.context.getString(R.string.water))) {
            newInfo.setWater(info.getWater());
        } else if (mealType.equals(this.context.getString(R.string.milk))) {
            newInfo.setMilk(info.getMilk());
        } else if (mealType.equals(this.context.getString(R.string.daily_bottle))) {
            newInfo.setBottle(info.getBottleText());
        } else if (mealType.equals(this.context.getString(R.string.breakfast))) {
            newInfo.setBreakfast(info.getBreakfastText());
            newInfo.setBreakfastNote(info.getBreakfastNote());
        } else if (mealType.equals(this.context.getString(R.string.daily_sunscreen_am))) {
            newInfo.setSunScreenAm(info.getSunScreenAm());
        } else if (mealType.equals(this.context.getString(R.string.daily_sunscreen_pm))) {
            newInfo.setSunScreenPm(info.getSunScreenPm());
        } else if (mealType.equals(this.context.getString(R.string.report_insect_repellent))) {
            newInfo.setInsectRepellent(info.getInsectRepellent());
        } else if (mealType.equals(this.context.getString(R.string.late_snack))) {
            newInfo.setLateSnake(info.getLateSnakeText());
            newInfo.setLateSnackNote(info.getLateSnackNote());
        }

        // A default Gson skips null fields, so these identity and date fields are left out of the
        // output.
        newInfo.setId(null);
        newInfo.setChild(null);
        newInfo.setCentre(null);
        newInfo.setChildId(null);
        newInfo.setCentreId(null);
        newInfo.setAttendanceDate(null);

        // The source id is sent as the post id, while the id field itself stays null.
        newInfo.setPostId(info.getId());
        newInfo.getPostId();

        JsonElement element = new Gson().toJsonTree(newInfo);

        // The removal list depends on the meal type. For the water label, "Water" is kept while
        // "Milk" and "Bottle" are removed; for the lunch label, all three are removed.
        element.getAsJsonObject().remove("wake");
        element.getAsJsonObject().remove("isChecked");
        element.getAsJsonObject().remove("attending");
        element.getAsJsonObject().remove("Amount");
        element.getAsJsonObject().remove("incentre");
        element.getAsJsonObject().remove("childList");
        element.getAsJsonObject().remove("nappyrashcream");
        element.getAsJsonObject().remove("sunscreen");

        if (!mealType.equals(this.context.getString(R.string.water))) {
            element.getAsJsonObject().remove("Water");
        }

        if (!mealType.equals(this.context.getString(R.string.milk))) {
            element.getAsJsonObject().remove("Milk");
        }

        if (!mealType.equals(this.context.getString(R.string.daily_bottle))) {
            element.getAsJsonObject().remove("Bottle");
        } else {
            element.getAsJsonObject().add("Bottle", element.getAsJsonObject().get("igooo"));
        }
        element.getAsJsonObject().remove("igooo");

        // Refresh the shared preferences before reading the stored centre id
        String centreId = "";
        // When Prefs.context is null, both static fields are cleared, so centreId stays "" and
        // other readers of Prefs also see null until they are set again.
        Context prefsContext = Prefs.context;
        if (prefsContext != null) {
            SharedPreferences sharedPreferences =
                    prefsContext.getSharedPreferences(Prefs.CUSTOM_SHARED_PREFERENCES, Context.MODE_PRIVATE);
            Prefs.preferences = sharedPreferences;
            Prefs.editor = sharedPreferences.edit();
        } else {
            Prefs.editor = null;
            Prefs.preferences = null;
        }
        SharedPreferences preferences = Prefs.preferences;
        if (preferences != null) {
            // The default of "" means a missing preference still produces a "CentreId" property
            // with an empty value.
            String storedCentreId = preferences.getString("pref_centre_id", "");
            if (storedCentreId != null) {
                centreId = storedCentreId;
            }
        }
        // "CentreId" is added for every meal type, after all the removals.
        element.getAsJsonObject().addProperty("CentreId", centreId);

        return element;
    }
}
