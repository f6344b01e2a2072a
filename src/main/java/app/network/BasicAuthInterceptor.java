package app.network;

import a0.a0_2;
import a0.f0;
import a0.i0;
import a0.j0;
import a0.q;
import a0.y_2;
import a0.z_2;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import z.k.i;

/**
 * Sends the credentials built in the constructor as the Authorization header on every request.
 */
public final class BasicAuthInterceptor implements a0_2 {

    public String credentials;

    public BasicAuthInterceptor(String user, String password) {
        this.credentials = "";

        Charset charset = StandardCharsets.ISO_8859_1;
        // The credentials are computed once here, so a different user or password needs a new
        // instance.
        this.credentials = q.a(user, password, charset);
    }

    @Override
    public j0 a(a0_2.a chain) {
        a0.o0.h.g realChain = (a0.o0.h.g) chain;
        f0 mOriginalRequest = realChain.f;

        new LinkedHashMap<>();
        z_2 urlObj = mOriginalRequest.b;
        String method =  mOriginalRequest.c_3;
        i0 bodyObj = mOriginalRequest.e_3;

        Map params;
        // The original map is copied into a new LinkedHashMap, which keeps insertion order and
        // avoids sharing it with the rebuilt request.
        if (mOriginalRequest.f_3.isEmpty()) {
            params = new LinkedHashMap<>();
        } else {
            Map tags = mOriginalRequest.f_3;
            params = new LinkedHashMap<>(tags);
        }

        y_2.a headerBuilder = mOriginalRequest.d.l();
        String headerValue = this.credentials;

        y_2.b header = y_2.f_3;
        header.a("Authorization");
        header.b(headerValue, "Authorization");

        headerBuilder.d("Authorization");
        headerBuilder.b("Authorization", headerValue);

        // A request without a URL fails here with an IllegalStateException.
        if (urlObj == null) {
            throw new IllegalStateException("url == null");
        } else {
            y_2 builtHeaders = headerBuilder.c();
            byte[] emptyBytes = a0.o0.c.a_4;
            Map headers;
            // An empty map is replaced by i.e. Otherwise an unmodifiable copy is passed on.
            if (params.isEmpty()) {
                headers = i.e;
            } else {
                headers = Collections.unmodifiableMap(new LinkedHashMap<>(params));
            }

            return realChain.c(new f0(urlObj, method, builtHeaders, bodyObj, headers));
        }
    }
}
