/*
 * Loads one page of gallery media and hands it to the attached GalleryView. loadMedia wraps a
 * MediaLoadTask, passing Schedulers.io() and AndroidSchedulers.mainThread() into the chain, and
 * registers two consumers that report the result.
 */
package app.camera.gallery;

import android.content.Context;

import app.base.BaseViewModel;

import au.com.dortelio.entity.MediaEntity;

import java.util.List;

import x.a.q.e.b.e;

public final class GalleryPresenter extends BaseViewModel<GalleryView> {
    public final void loadMedia(final Context ctx,
        final int offset,
        final List<MediaEntity> selectedMedia,
        final boolean includeVideo,
        final boolean includeAudio,
        final boolean includePdf) {
        GalleryView galleryView;

        galleryView = view;
        if (galleryView != null) {
            galleryView.hideProgress();
        }

        // selectedMedia goes to the task so entries already chosen come back flagged as selected.
        MediaLoadTask<Object> task = new MediaLoadTask<>(includeVideo, includeAudio, includePdf, offset, ctx, selectedMedia);

        io.reactivex.disposables.Disposable disposable = new e<>(task)
            .h(io.reactivex.schedulers.Schedulers.io())
            .e(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .f(new io.reactivex.functions.Consumer() {
                @Override
                public void accept(Object o) {
                    // The view field is read when the consumer runs, so a view detached by then
                    // gets no callback.
                    List list = (List) o;
                    GalleryView galleryView = view;
                    if (galleryView != null) {
                        galleryView.onMediaLoaded(list);
                    }
                }
            },
                new io.reactivex.functions.Consumer() {
                    @Override
                    public void accept(Object o) {
                        GalleryView galleryView = view;
                        if (galleryView != null) {
                            // Reports null, the same value MediaLoadTask returns when no row
                            // matched, so the view receives identical input in both cases.
                            galleryView.onMediaLoaded(null);
                        }
                    }
                },
                x.a.q.b.a.b,
                x.a.q.b.a.c);

        try {
            new x.a.q.h.c<>().a(disposable);
        } catch (Throwable th) {
            throw th;
        }

    }
}
