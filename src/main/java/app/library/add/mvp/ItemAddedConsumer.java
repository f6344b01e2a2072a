/*
 * Success handler for an add request: hides progress, then calls showAddResult with true only when
 * the returned entity's result equals "added".
 */
package app.library.add.mvp;

import au.com.dortelio.entity.BaseEntity;

import kotlin.jvm.internal.Intrinsics;

public final class ItemAddedConsumer<T> implements io.reactivex.functions.Consumer {

    public final LibraryPresenter presenter;

    public ItemAddedConsumer(LibraryPresenter libraryPresenter) {
        this.presenter = libraryPresenter;
    }

    @Override
    public void accept(Object o) {
        BaseEntity baseEntity = (BaseEntity) o;
        LibraryView libraryView = this.presenter.view;
        if (libraryView != null) {
            libraryView.hideProgress();
        }
        LibraryView libraryView2 = this.presenter.view;
        if (libraryView2 != null) {
            // The comparison is exact and case-sensitive, so a null result, "Added" or any other
            // text reports false.
            libraryView2.showAddResult(Intrinsics.areEqual(baseEntity.getResult(), "added"));
        }
    }
}
