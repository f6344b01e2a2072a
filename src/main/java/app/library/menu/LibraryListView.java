/*
 * View contract for the library list; a null list marks a failed load.
 */
package app.library.menu;

import app.base.BaseView;

import au.com.dortelio.entity.LibraryEntity;

import java.util.List;

public interface LibraryListView extends BaseView {
    void showLibraryList(boolean refresh, List<LibraryEntity> list);
}
