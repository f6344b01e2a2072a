/*
 * Builds Retrofit-backed UserApi and MainApi implementations from the client set up by the
 * inherited ApiClient constructor, which runs first.
 */
package app.network;

import app.api.MainApi;
import app.api.UserApi;

public final class UserService extends ApiClient {

    public final UserApi userApi;
    public final MainApi rxDataApi;

    public UserService() {
        Object created = getRetrofit().create(UserApi.class);
        this.userApi = (UserApi) created;

        created = getRetrofit().create(MainApi.class);
        this.rxDataApi = (MainApi) created;
    }
}
