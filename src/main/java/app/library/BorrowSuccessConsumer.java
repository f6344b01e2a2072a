/*
 * Success handler for a borrow request: it passes the server's result string and the item id to
 * onBorrowResult, and drops them when no view is attached.
 */
package app.library;

import au.com.dortelio.entity.BaseEntity;

import io.reactivex.functions.Consumer;

public final class BorrowSuccessConsumer<T> implements Consumer {
    public final LibraryPresenter presenter;
    public final String itemId;

    public BorrowSuccessConsumer(LibraryPresenter libraryPresenter, String itemId) {
        this.presenter = libraryPresenter;
        this.itemId = itemId;
    }

    @Override
    public void accept(Object obj) {
        BaseEntity baseEntity = (BaseEntity) obj;
        LibraryView view = this.presenter.view;
        if (view != null) {
            view.onBorrowResult(baseEntity.getResult(), this.itemId);
        }
    }
}
