/*
 * Success handler for a return request: it reloads the item with borrowed set to false and hides
 * progress straight away. loadReviews hides progress again when the reload finishes.
 */
package app.library;

import au.com.dortelio.entity.BaseEntity;

import app.base.BaseView;

import io.reactivex.functions.Consumer;

public final class ReturnSuccessConsumer<T> implements Consumer {
    public final LibraryPresenter presenter;
    public final String itemId;

    public ReturnSuccessConsumer(LibraryPresenter libraryPresenter, String itemId) {
        this.presenter = libraryPresenter;
        this.itemId = itemId;
    }

    @Override
    public void accept(Object obj) {
        BaseEntity baseEntity = (BaseEntity) obj;
        this.presenter.loadReviews(this.itemId, false);
        BaseView view = this.presenter.view;
        if (view != null) {
            view.hideProgress();
        }
    }
}
