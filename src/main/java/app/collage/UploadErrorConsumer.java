/*
 * Error handler for the gallery-save stream; it reports a failure to the attached view with the
 * throwable's message.
 */
package app.collage;

import io.reactivex.functions.Consumer;

import kotlin.jvm.internal.Intrinsics;

public final class UploadErrorConsumer<T> implements Consumer {

    public final CollagePresenter presenter;

    @Override
    public void accept(Object o) {
        Throwable throwable = (Throwable) o;
        CollageView view = presenter.view;
        if (view != null) {
            String message = throwable.getMessage();
            // Throwables without a message fall back to toString, so the view never gets a null
            // message.
            if (message == null) {
                message = throwable.toString();
            }
            view.onUploadResult(false, message);
        }
    }

    public UploadErrorConsumer(CollagePresenter collagePresenter) {
        this.presenter = collagePresenter;
    }
}
