/*
 * Error handler for a book lookup: calls showBook(null), the same result BookDetailsConsumer gives
 * when no ISBN entry parses, then hides progress.
 */
package app.library.add.mvp;

public final class LoadFailedConsumer<T> implements io.reactivex.functions.Consumer {

    public final LibraryPresenter presenter;

    public LoadFailedConsumer(LibraryPresenter libraryPresenter) {
        this.presenter = libraryPresenter;
    }

    @Override
    public void accept(Object o) {
        Throwable th = (Throwable) o;
        LibraryView libraryView = this.presenter.view;
        if (libraryView != null) {
            libraryView.showBook(null);
        }
        LibraryView libraryView2 = this.presenter.view;
        if (libraryView2 != null) {
            libraryView2.hideProgress();
        }
    }
}
