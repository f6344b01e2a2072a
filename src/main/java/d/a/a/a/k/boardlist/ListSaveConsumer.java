/*
 * Handles the response to saving a list. An empty listName means the list was new, so the view is
 * told whether the result is list_added. Otherwise the view gets listIndex, newName and whether
 * the result is list_updated. Progress is hidden in both cases.
 */
package d.a.a.a.k.boardlist;

import au.com.dortelio.entity.BaseEntity;

import kotlin.jvm.internal.Intrinsics;

import io.reactivex.functions.Consumer;

public final class ListSaveConsumer<T> implements Consumer {

    public final BoardPresenter presenter;
    public final String listName;
    public final int listIndex;
    public final String newName;

    public ListSaveConsumer(BoardPresenter boardPresenter, String str, int i, String str2) {
        this.presenter = boardPresenter;
        this.listName = str;
        this.listIndex = i;
        this.newName = str2;
    }

    @Override
    public final void accept(Object o) {
        BaseEntity baseEntity = (BaseEntity) o;

        String str = this.listName;
        // i is a flag: 1 for an empty listName and 0 otherwise. A null listName throws on
        // length().
        int i = 0;
        if (str.length() == 0) {
            i = 1;
        }

        if (i != 0) {
            BoardView2 i2 = presenter.view;
            if (i2 != null) {
                i2.showListAdded(Intrinsics.areEqual(baseEntity.getResult(), "list_added"));
            }
        } else {
            BoardView2 i3 = presenter.view;
            if (i3 != null) {
                i3.showListUpdated(listIndex, newName, Intrinsics.areEqual(baseEntity.getResult(), "list_updated"));
            }
        }

        BoardView2 i2Final = presenter.view;
        if (i2Final != null) {
            i2Final.hideProgress();
        }
    }
}
