/*
 * Retrofit callback for the website list request, reporting back through the presenter's view. A
 * non-successful HTTP response is turned into a failure. Both the failure and the success paths
 * hide the progress indicator, and only a success passes the body to showWebsites.
 */
package app.website;

import app.network.BaseCallback;

import retrofit2.Call;
import retrofit2.Response;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class WebsiteCallback extends BaseCallback<List<au.com.dortelio.entity.SettingEntity>> {

    public final WebsitePresenter presenter;

    public WebsiteCallback(final WebsitePresenter presenter) {
        super();
        this.presenter = presenter;
    }

    @Override
    public void onFailure(final Call call, final Throwable t) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(t, "t");
        super.onFailure(call, t);
        WebsiteView websiteView = presenter.view;

        if (websiteView != null) {
            websiteView.hideProgress();
        }
    }

    @Override
    public void onResponse(final Call call, final Response response) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(response, "response");
        if (!response.isSuccessful()) {
            // Example: a 404 response becomes an Exception with the message Response status 404
            // and runs through onFailure, which calls the base handling first.
            onFailure(call, new Exception("Response status " + response.code()));
            return;
        }
        WebsiteView websiteView = presenter.view;

        if (websiteView != null) {
            websiteView.hideProgress();
        }

        // The view is read again before each call, so a view cleared in between is skipped.
        websiteView = presenter.view;

        if (websiteView != null) {
            websiteView.showWebsites((List) response.body());
        }
    }
}
