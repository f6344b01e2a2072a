/*
 * Callable that turns a list of ReportEntity into a Gson JsonArray for
 * DailyInfoPresenter.loadData, which runs it on a background scheduler. Each entity is written by
 * MealReportSerializer, built with the context and the meal-type string stored in token.
 * ReportListType supplies the generic list type so Gson applies that adapter to every element.
 */
package app.report.daily;

import android.content.Context;

import app.report.json.MealReportSerializer;

import au.com.dortelio.entity.ReportEntity;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;

import java.util.List;
import java.util.concurrent.Callable;

public final class ReportListSerializer<V> implements Callable {
    public final Context context;
    public final String token;
    public final List reports;

    public ReportListSerializer(Context context, String str, List list) {
        this.context = context;
        this.token = str;
        this.reports = list;
    }

    /**
     * Serializes the reports to JSON; returns the resulting array, or null when the tree is not an array.
     */
    @Override
    public Object call() {
        // A fresh Gson is built on each call with the custom adapter registered for ReportEntity;
        // a null list gives JsonNull and so the null return.
        JsonElement element = new GsonBuilder().registerTypeAdapter(ReportEntity.class, new MealReportSerializer(this.context, this.token)).create().toJsonTree(this.reports, new ReportListType().getType());
        if (!element.isJsonArray()) {
            return null;
        }
        return element.getAsJsonArray();
    }
}
