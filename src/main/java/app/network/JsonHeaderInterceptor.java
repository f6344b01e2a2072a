package app.network;

import a0.a0_2;
import a0.f0;
import a0.j0;

/**
 * Rebuilds every request from the incoming one with Content-Type set to application/json, then
 * passes it down the chain.
 */
public final class JsonHeaderInterceptor implements a0_2 {
    @Override
    public j0 a(a0_2.a chain) {
        a0.o0.h.g realChain = (a0.o0.h.g) chain;
        f0 request = realChain.f;

        f0.a originRequestBuilder = new f0.a(request);
        originRequestBuilder.b("Content-Type", "application/json");
        originRequestBuilder.c(request.c_3, request.e_3);

        return realChain.c(originRequestBuilder.a());
    }
}
