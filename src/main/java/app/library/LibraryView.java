/*
 * Callbacks that LibraryPresenter and its borrow, return and review consumers make on the library
 * item screen.
 */
package app.library;

import au.com.dortelio.entity.LibraryEntity;

import app.base.BaseView;

import java.util.List;

public interface LibraryView extends BaseView {
    void onBorrowResult(String result, String itemId);

    void onBorrowed();

    void showReviews(List<LibraryEntity> list, boolean borrowed);
}
