/*
 * Builds Retrofit-backed ApiService and MainApi implementations from the client set up by the
 * inherited ApiClient constructor, which runs first.
 */
package app.network;

import app.api.ApiService;
import app.api.MainApi;

public final class DataService extends ApiClient {

    public final ApiService dataApi;
    public final MainApi rxDataApi;

    public DataService() {
        Object created = getRetrofit().create(ApiService.class);
        this.dataApi = (ApiService) created;

        created = getRetrofit().create(MainApi.class);
        this.rxDataApi = (MainApi) created;
    }
}
