/*
 * Board screen contract: it receives the built columns and the outcomes of adding or renaming a
 * list.
 */
package d.a.a.a.k.boardlist;

import au.com.dortelio.entity.BoardEntity;

import app.base.BaseView;

import java.util.List;

public interface BoardView2 extends BaseView {

    void showBoards(List<BoardEntity> list, BoardEntity board);

    void showListAdded(boolean success);

    void showListUpdated(int pos, String newName, boolean success);
}
