/*
 * On a failed list save, chooses the add or rename outcome by the same empty-listName test as
 * ListSaveConsumer. It reports failure, then hides progress.
 */
package d.a.a.a.k.boardlist;

import io.reactivex.functions.Consumer;

public final class ListSaveErrorConsumer<T> implements Consumer {

    public final BoardPresenter presenter;
    /**
     * A null listName throws when the error arrives, before the view hears anything.
     */
    public final String listName;
    public final int listIndex;

    public ListSaveErrorConsumer(BoardPresenter boardPresenter, String str, int i) {
        this.presenter = boardPresenter;
        this.listName = str;
        this.listIndex = i;
    }

    @Override
    public final void accept(Object o) {
        Throwable th = (Throwable) o;

        String str = this.listName;
        int i = 0;
        if (str.length() == 0) {
            i = 1;
        }

        if (i != 0) {
            BoardView2 i2 = presenter.view;
            if (i2 != null) {
                i2.showListAdded(false);
            }
        } else {
            BoardView2 i2 = presenter.view;
            if (i2 != null) {
                // No new name is known here, so an empty string is passed along with listIndex.
                i2.showListUpdated(listIndex, "", false);
            }
        }

        BoardView2 i3 = presenter.view;
        if (i3 != null) {
            i3.hideProgress();
        }
    }
}
