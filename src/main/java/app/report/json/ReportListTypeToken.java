/*
 * Captures List<? extends ReportEntity> as a runtime Type for Gson list parsing.
 */
package app.report.json;

import au.com.dortelio.entity.ReportEntity;

import com.google.gson.reflect.TypeToken;

import java.util.List;

public final class ReportListTypeToken extends TypeToken<List<? extends ReportEntity>> {}
