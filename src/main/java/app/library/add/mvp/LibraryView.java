/*
 * View contract for adding a book: the add outcome, and the looked-up book or null.
 */
package app.library.add.mvp;

import app.base.BaseView;

import au.com.dortelio.entity.LibraryEntity;

public interface LibraryView extends BaseView {
    void showAddResult(boolean added);

    void showBook(LibraryEntity libraryEntity);
}
