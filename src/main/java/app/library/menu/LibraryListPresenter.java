package app.library.menu;

import app.base.BaseViewModel;

/**
 * Holds the LibraryListView that the list consumers read, possibly null.
 */
public final class LibraryListPresenter extends BaseViewModel<LibraryListView> {
}
