/*
 * Type token that keeps the generic type List<? extends ReportEntity> at runtime so Gson can
 * serialize report lists element by element.
 */
package app.report.daily;

import au.com.dortelio.entity.ReportEntity;

import com.google.gson.reflect.TypeToken;

import java.util.List;

public final class ReportListType extends TypeToken<List<? extends ReportEntity>> {
}
