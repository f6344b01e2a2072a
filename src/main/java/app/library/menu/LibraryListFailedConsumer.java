/*
 * Error handler for a library page load. It sends the view a null list with the same refresh flag
 * the request was made with, then hides progress. The null list, unlike the List given on success,
 * is what marks the failure.
 */
package app.library.menu;

public final class LibraryListFailedConsumer<T> implements io.reactivex.functions.Consumer {

    /**
     * Holds the loadMore value from fetchLibraryList, passed on unchanged.
     */
    public final boolean refresh;
    public final LibraryListPresenter presenter;

    public LibraryListFailedConsumer(LibraryListPresenter libraryListPresenter, boolean z) {
        this.presenter = libraryListPresenter;
        this.refresh = z;
    }

    @Override
    public void accept(Object o) {
        Throwable th = (Throwable) o;
        LibraryListView libraryListView = this.presenter.view;
        if (libraryListView != null) {
            libraryListView.showLibraryList(this.refresh, null);
        }
        LibraryListView libraryListView2 = this.presenter.view;
        if (libraryListView2 != null) {
            libraryListView2.hideProgress();
        }
    }
}
