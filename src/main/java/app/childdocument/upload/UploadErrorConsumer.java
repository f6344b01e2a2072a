/*
 * Error handler for the document-add request. It ignores the error itself and tells the
 * presenter's current view, if one is attached, that the upload failed.
 */
package app.childdocument.upload;

import io.reactivex.functions.Consumer;

public final class UploadErrorConsumer<T> implements Consumer {

    public final UploadPresenter presenter;

    public UploadErrorConsumer(final UploadPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void accept(final Object o) {
        final UploadPresenter p = this.presenter;


        final UploadView uploadView = p.view;

        if (uploadView != null)
            uploadView.showUploadResult(false);
    }

}
