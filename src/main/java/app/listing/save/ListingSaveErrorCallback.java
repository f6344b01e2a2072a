/*
 * RxJava error consumer for listing saves that turns any error into a failed result on
 * ListingSavePresenter's view; the error object itself is not read.
 */
package app.listing.save;

public final class ListingSaveErrorCallback<T> implements io.reactivex.functions.Consumer {
    public final int mode;
    public final Object presenter;

    public ListingSaveErrorCallback(int mode, Object presenter) {
        this.mode = mode;
        this.presenter = presenter;
    }

    // Mode 0 reports a failed add, mode 1 a failed update.
    @Override
    public final void accept(Object e) {
        // presenter is cast to ListingSavePresenter, so it must be one; the second argument to
        // showSaveResult is the edit flag.
        switch (mode) {
            case 0: {
                ListingSaveView view = ((ListingSavePresenter) presenter).view;
                if (view != null) {
                    view.showSaveResult(false, false);
                }
                return;
            }
            case 1: {
                ListingSaveView view = ((ListingSavePresenter) presenter).view;
                if (view != null) {
                    view.showSaveResult(false, true);
                }
                return;
            }
            default:
                throw null;
        }
    }
}
