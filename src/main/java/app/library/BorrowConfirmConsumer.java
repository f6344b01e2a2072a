/*
 * Success handler for a borrow request. It ignores the response body, reloads the item with
 * borrowed set to true, and then tells the view the borrow went through.
 */
package app.library;

import au.com.dortelio.entity.BaseEntity;

import io.reactivex.functions.Consumer;

public final class BorrowConfirmConsumer<T> implements Consumer {
    public final LibraryPresenter presenter;
    public final String itemId;

    public BorrowConfirmConsumer(LibraryPresenter libraryPresenter, String itemId) {
        this.presenter = libraryPresenter;
        this.itemId = itemId;
    }

    @Override
    public void accept(Object obj) {
        BaseEntity baseEntity = (BaseEntity) obj;
        // The reload is asynchronous, so onBorrowed below fires before the refreshed list arrives.
        this.presenter.loadReviews(this.itemId, true);
        LibraryView view = this.presenter.view;
        if (view != null) {
            view.onBorrowed();
        }
    }
}
