/*
 * Captures the generic type List<? extends ReportEntity> for Gson to parse bottle arrays.
 */
package app.report.json;

import au.com.dortelio.entity.ReportEntity;

import com.google.gson.reflect.TypeToken;

import java.util.List;

public final class ReportBottleListTypeToken extends TypeToken<List<? extends ReportEntity>> {}
