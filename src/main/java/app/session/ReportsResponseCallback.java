package app.session;

import a0.k0;

import app.network.BaseCallback;
import app.report.json.ReportDeserializer;

import au.com.dortelio.entity.ReportEntity;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import e0.a0_2;
import e0.d_2;

import java.util.List;

import z.o.c.h;

/**
 * Parses the body into reports with the custom ReportEntity deserializer. The callback must not be
 * null.
 */
public final class ReportsResponseCallback extends BaseCallback<k0> {
    public final UserRequests.ReportsCallback callback;

    @Override
    public void b(final d_2<k0> call, final a0_2<k0> response) {
        h.e(call, "call");
        h.e(response, "response");

        if (response.b != null) {
            final GsonBuilder gsonBuilder = new GsonBuilder();
            gsonBuilder.registerTypeAdapter(ReportEntity.class, new ReportDeserializer());
            final Gson gson = gsonBuilder.create();
            try {
                // A parsed empty array gives an empty list. Any parse exception, or a null body,
                // gives null instead.
                final List<ReportEntity> mReports = gson.fromJson(((k0) response.b).k(), new ReportsTypeToken().getType());
                callback.onReports(mReports);
                return;
            }
            catch (Exception ex) {
                // Falls through and reports no result.
            }
        }
        callback.onReports(null);
    }

    public ReportsResponseCallback(final UserRequests.ReportsCallback callback) {
        this.callback = callback;
    }
}
