package app.childdocument.upload;

import x.a.p.d_2;

/**
 * Any error from the save request is reported as a failed upload. The error itself is discarded.
 */
public final class UploadErrorConsumer<T> implements d_2 {

    public final UploadPresenter presenter;

    public UploadErrorConsumer(final UploadPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void a(final Object o) {
        final UploadPresenter p = this.presenter;


        final UploadView uploadView = p.view;

        if (uploadView != null)
            uploadView.showUploadResult(false);
    }

}
