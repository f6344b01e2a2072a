package app.network;

import a0.d0_2;
import a0.z_2;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import e0.b0_2;
import e0.i;
import e0.t_2;
import e0.x_2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Executor;

/**
 * Each instance builds its own client and service factory. Subclasses create their API proxies
 * from it in their constructors.
 */
public class ApiClient {

    public b0_2 retrofit;

    public ApiClient() {
        // Lenient parsing accepts loosely formed JSON. With HTML escaping off, characters such as
        // < and & are written as they are.
        Gson jsonParser = new GsonBuilder().disableHtmlEscaping().setLenient().create();

        a0.p0.a loggingInterceptor = new a0.p0.a(new HttpLogger());
        loggingInterceptor.b = a0.p0.a.a_2.BODY;

        // Interceptors are added in this order: the logger, the optional auth, then the JSON
        // header.
        d0_2.a clientBuilder = new d0_2.a();
        clientBuilder.a(loggingInterceptor);
        // Basic auth is only added when credentials are configured; both are empty here.
        if ("".length() > 0 && "".length() > 0) {
            clientBuilder.a(new BasicAuthInterceptor("", ""));
        }
        clientBuilder.a(new JsonHeaderInterceptor());

        d0_2 client = new d0_2(clientBuilder);
        x_2 platform = x_2.c;
        List converterFactories = new ArrayList<>();
        List callAdapterFactories = new ArrayList<>();

        z_2.a urlBuilder = new z_2.a();
        urlBuilder.d(null, "https://api.example/Service.svc/");
        z_2 baseUrl = urlBuilder.a();
        List<String> pathSegments = baseUrl.g_3;
        // The base URL must end in "/", which leaves an empty last path segment. Otherwise
        // construction throws.
        if (!"".equals(pathSegments.get(pathSegments.size() - 1))) {
            throw new IllegalArgumentException("baseUrl must end in /: " + baseUrl);
        }
        Objects.requireNonNull(jsonParser, "gson == null");
        converterFactories.add(new e0.h0.a.a(jsonParser));
        callAdapterFactories.add(new e0.g0.a.g(null, false));

        Executor callbackExecutor = platform.a();
        List allCallAdapterFactories = new ArrayList<>(callAdapterFactories);
        i defaultCallAdapterFactory = new i(callbackExecutor);
        allCallAdapterFactories.addAll(platform.a
                ? Arrays.asList(new e0.e.a[]{e0.g.a, defaultCallAdapterFactory})
                : Collections.singletonList(defaultCallAdapterFactory));
        // The capacity counts the same entries added below: e0.c first, then the JSON converter,
        // then t_2.a only when platform.a is set.
        List allConverterFactories = new ArrayList<>(converterFactories.size() + 1 + (platform.a ? 1 : 0));
        allConverterFactories.add(new e0.c());
        allConverterFactories.addAll(converterFactories);
        allConverterFactories.addAll(platform.a ? Collections.singletonList(t_2.a) : Collections.emptyList());

        // Both factory lists are wrapped as unmodifiable before they are handed over.
        this.retrofit = new b0_2(client, baseUrl, Collections.unmodifiableList(allConverterFactories),
                Collections.unmodifiableList(allCallAdapterFactories), callbackExecutor, false);
    }

    public final b0_2 getRetrofit() {
        return this.retrofit;
    }
}
