/*
 * Takes the JSON result of the media request and parses it with Gson into MediaEntity items, then
 * shows them. It reports null records instead when the result is unsuccessful or when parsing
 * throws.
 */
package app.home.feed;

import app.session.UserRequests;

import au.com.dortelio.entity.MediaEntity;

import com.google.gson.Gson;

import java.util.List;

public final class MediaListCallback implements UserRequests.JsonResultCallback {

    public final HomePresenter presenter;
    public final boolean refresh;

    @Override
    public void onResult(boolean success, String json) {
        if (success)
            try {
                List<MediaEntity> listData = new Gson().fromJson(json, new MediaListType().getType());
                HomeView view = presenter.view;
                if (view != null) {
                    view.showMedia(listData, refresh);
                }
                // Returning skips the null report below. An exception anywhere in the try,
                // including one thrown by showMedia itself, falls through to that report.
                return;
            } catch (Exception ignored) {
            }
        // Failed or unparsable response: report an empty result
        HomeView view = presenter.view;
        if (view != null) {
            view.showMedia(null, refresh);
        }
    }

    public MediaListCallback(HomePresenter presenter, boolean refresh) {
        this.presenter = presenter;
        this.refresh = refresh;
    }
}
