/*
 * Error handler for an add request: hides progress, then reports the add as failed with
 * showAddResult(false); nothing from the Throwable reaches the view.
 */
package app.library.add.mvp;

public final class ItemAddFailedConsumer<T> implements io.reactivex.functions.Consumer {

    public final LibraryPresenter presenter;

    public ItemAddFailedConsumer(LibraryPresenter libraryPresenter) {
        this.presenter = libraryPresenter;
    }

    @Override
    public void accept(Object o) {
        Throwable th = (Throwable) o;
        LibraryView libraryView = this.presenter.view;
        if (libraryView != null) {
            libraryView.hideProgress();
        }
        LibraryView libraryView2 = this.presenter.view;
        if (libraryView2 != null) {
            libraryView2.showAddResult(false);
        }
    }
}
