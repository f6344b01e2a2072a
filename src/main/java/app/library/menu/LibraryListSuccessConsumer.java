/*
 * Success handler for a library page load: hands the received List to showLibraryList with the
 * request's refresh flag, then hides progress. The list is passed on without copying and without
 * checking its elements.
 */
package app.library.menu;

import java.util.List;

public final class LibraryListSuccessConsumer<T> implements io.reactivex.functions.Consumer {

    /**
     * Holds fetchLibraryList's loadMore argument, which the view receives as its refresh
     * parameter.
     */
    public final boolean refresh;
    public final LibraryListPresenter presenter;

    public LibraryListSuccessConsumer(LibraryListPresenter libraryListPresenter, boolean z) {
        this.presenter = libraryListPresenter;
        this.refresh = z;
    }

    @Override
    public void accept(Object o) {
        List list = (List) o;
        LibraryListView libraryListView = this.presenter.view;
        if (libraryListView != null) {
            libraryListView.showLibraryList(this.refresh, list);
        }
        LibraryListView libraryListView2 = this.presenter.view;
        if (libraryListView2 != null) {
            libraryListView2.hideProgress();
        }
    }
}
