/*
 * Receives HTTP log lines from the logging interceptor and drops every one.
 */
package app.network;

import okhttp3.logging.HttpLoggingInterceptor;

public final class HttpLogger implements HttpLoggingInterceptor.Logger {

    @Override
    public void log(String message) {
        // Log lines are discarded.
    }
}
