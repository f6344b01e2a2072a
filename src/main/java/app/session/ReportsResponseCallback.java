/*
 * Turns a raw report response into ReportEntity objects for a UserRequests.ReportsCallback. The
 * body text is parsed with a Gson instance that sends each ReportEntity through
 * ReportDeserializer, with ReportsTypeToken naming the list type. The callback receives the parsed
 * list, or null when the body is absent or reading or parsing fails.
 */
package app.session;

import okhttp3.ResponseBody;

import app.network.BaseCallback;
import app.report.json.ReportDeserializer;

import au.com.dortelio.entity.ReportEntity;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import retrofit2.Response;
import retrofit2.Call;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class ReportsResponseCallback extends BaseCallback<ResponseBody> {
    public final UserRequests.ReportsCallback callback;

    @Override
    public void onResponse(final Call<ResponseBody> call, final Response<ResponseBody> response) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(response, "response");

        if (response.body() != null) {
            final GsonBuilder gsonBuilder = new GsonBuilder();
            // The adapter is registered on a fresh builder for every response, so it applies to
            // each ReportEntity element inside the list.
            gsonBuilder.registerTypeAdapter(ReportEntity.class, new ReportDeserializer());
            final Gson gson = gsonBuilder.create();
            try {
                // An exception here lands in the catch and leads to onReports(null). That includes
                // a failed body read, bad JSON, or an exception thrown by onReports itself.
                final List<ReportEntity> mReports = gson.fromJson(response.body().string(), new ReportsTypeToken().getType());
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
