package app.session;

import android.content.Context;

import app.base.BaseView;
import app.network.BaseCallback;

import au.com.dortelio.entity.MediaEntity;

import e0.a0_2;
import e0.d_2;

import java.util.List;

import z.o.c.h;

/**
 * The body is passed on as is, and may be null. On failure, handleMediaResponse is not called.
 */
public final class MediaUploadCallback extends BaseCallback {
    public final BaseView view;
    public final Context context;
    public final MediaEntity media;

    @Override
    public void b(final d_2 call, final a0_2 response) {
        h.e(call, "call");
        h.e(response, "response");
        if (null != view) {
            // Called on both success and failure.
            view.showProgress();
        }
        NavigationHolder.instance.handleMediaResponse(context, (List) response.b, media);
    }

    public MediaUploadCallback(final BaseView view, final Context context, final MediaEntity media) {
        this.view = view;
        this.context = context;
        this.media = media;
    }

    @Override
    public void a(final d_2 call, final Throwable throwable) {
        h.e(call, "call");
        h.e(throwable, "t");
        super.a(call, throwable);
        if (null != this.view) {
            this.view.showProgress();
        }
    }
}
