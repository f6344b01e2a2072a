/*
 * Handles the reply to a media request. On success it hides the optional view's progress indicator
 * and hands the response body, cast to a List, together with the stored context and media to
 * NavigationHolder.instance.handleMediaResponse. On failure it runs BaseCallback's failure
 * handling first and then hides progress.
 */
package app.session;

import android.content.Context;

import app.base.BaseView;
import app.network.BaseCallback;

import au.com.dortelio.entity.MediaEntity;

import retrofit2.Response;
import retrofit2.Call;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class MediaUploadCallback extends BaseCallback {
    public final BaseView view;
    public final Context context;
    public final MediaEntity media;

    @Override
    public void onResponse(final Call call, final Response response) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(response, "response");
        // The view may be null. Progress is then skipped, but the body is still forwarded, even
        // when it is null or the reply has an error status.
        if (null != view) {
            view.hideProgress();
        }
        NavigationHolder.instance.handleMediaResponse(context, (List) response.body(), media);
    }

    public MediaUploadCallback(final BaseView view, final Context context, final MediaEntity media) {
        this.view = view;
        this.context = context;
        this.media = media;
    }

    @Override
    public void onFailure(final Call call, final Throwable throwable) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(throwable, "t");
        super.onFailure(call, throwable);
        if (null != this.view) {
            this.view.hideProgress();
        }
    }
}
