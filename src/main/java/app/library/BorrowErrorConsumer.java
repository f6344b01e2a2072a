/*
 * Error handler for a borrow request: it reports a null result for this item to the view and does
 * not inspect the error itself.
 */
package app.library;

import io.reactivex.functions.Consumer;

public final class BorrowErrorConsumer<T> implements Consumer {
    public final LibraryPresenter presenter;
    public final String itemId;

    public BorrowErrorConsumer(LibraryPresenter libraryPresenter, String itemId) {
        this.presenter = libraryPresenter;
        this.itemId = itemId;
    }

    @Override
    public void accept(Object obj) {
        Throwable error = (Throwable) obj;
        LibraryView view = this.presenter.view;
        if (view != null) {
            view.onBorrowResult((String) null, this.itemId);
        }
    }
}
