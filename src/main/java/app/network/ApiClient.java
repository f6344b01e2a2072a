package app.network;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Each instance builds its own client and service factory. Subclasses create their API proxies
 * from it in their constructors.
 */
public class ApiClient {

    /**
     * The backend's base URL; the system property of this name points the app at another server.
     */
    public static final String BASE_URL_PROPERTY = "app.api.base.url";

    /**
     * The outside book service's lookup and its cover images; these system properties point the app
     * at another server.
     */
    public static final String BOOK_API_URL_PROPERTY = "app.book.api.url";
    public static final String BOOK_COVERS_URL_PROPERTY = "app.book.covers.url";

    public Retrofit retrofit;

    public ApiClient() {
        // Lenient parsing accepts loosely formed JSON. With HTML escaping off, characters such as
        // < and & are written as they are.
        Gson jsonParser = new GsonBuilder().disableHtmlEscaping().setLenient().create();

        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(new HttpLogger());
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

        // Interceptors are added in this order: the logger, the optional auth, then the JSON
        // header.
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        clientBuilder.addInterceptor(loggingInterceptor);
        // Basic auth is only added when credentials are configured; both are empty here.
        if ("".length() > 0 && "".length() > 0) {
            clientBuilder.addInterceptor(new BasicAuthInterceptor("", ""));
        }
        clientBuilder.addInterceptor(new JsonHeaderInterceptor());

        // The base URL must end in "/". Callbacks run on the main thread, as on a device.
        Handler mainThread = new Handler(Looper.getMainLooper());
        this.retrofit = new Retrofit.Builder()
                .client(clientBuilder.build())
                .baseUrl(System.getProperty(BASE_URL_PROPERTY, "https://api.example/Service.svc/"))
                .addConverterFactory(GsonConverterFactory.create(jsonParser))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .callbackExecutor(mainThread::post)
                .build();
    }

    public final Retrofit getRetrofit() {
        return this.retrofit;
    }
}
