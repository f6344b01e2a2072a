/*
 * Adds an HTTP Basic Authorization header, built once from a user and password, to every request
 * passing through an OkHttp chain.
 */
package app.network;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import okhttp3.Credentials;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public final class BasicAuthInterceptor implements Interceptor {

    public String credentials;

    public BasicAuthInterceptor(String user, String password) {
        this.credentials = "";

        // Credentials.basic encodes the pair with ISO-8859-1 into a header value, replacing the
        // empty string set just above.
        Charset charset = StandardCharsets.ISO_8859_1;
        this.credentials = Credentials.basic(user, password, charset);
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request mOriginalRequest = chain.request();
        // The request is rebuilt with its URL, method, body and tags, and the Authorization header
        // set to the credentials.
        Request.Builder headerBuilder = mOriginalRequest.newBuilder();
        String headerValue = this.credentials;
        headerBuilder.header("Authorization", headerValue);
        return chain.proceed(headerBuilder.build());
    }
}
