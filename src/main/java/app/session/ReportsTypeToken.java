/*
 * Captures the generic List of ReportEntity type so that Gson can read a JSON array into report
 * entities.
 */
package app.session;

import au.com.dortelio.entity.ReportEntity;

import com.google.gson.reflect.TypeToken;

import java.util.List;

public final class ReportsTypeToken extends TypeToken<List<? extends ReportEntity>> {
}
