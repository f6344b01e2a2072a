/*
 * Holds the LibraryView that the add and lookup consumers in this package report to.
 */
package app.library.add.mvp;

import app.base.BaseViewModel;

public final class LibraryPresenter extends BaseViewModel<LibraryView> {
}
