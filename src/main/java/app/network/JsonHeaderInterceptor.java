/*
 * Sets Content-Type to application/json on every request in the OkHttp chain, replacing any value
 * already there, while keeping its method and body.
 */
package app.network;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public final class JsonHeaderInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();

        Request.Builder originRequestBuilder = request.newBuilder();
        originRequestBuilder.header("Content-Type", "application/json");
        originRequestBuilder.method(request.method(), request.body());

        return chain.proceed(originRequestBuilder.build());
    }
}
