/*
 * Gson type token carrying List<? extends ReportEntity>, so a report list deserializes with its
 * element type.
 */
package app.report.bottle;

import au.com.dortelio.entity.ReportEntity;

import com.google.gson.reflect.TypeToken;

import java.util.List;

public final class ReportListTypeToken extends TypeToken<List<? extends ReportEntity>> {
}
