/*
 * Board screen contract that adds, on top of the base view, a method taking the loaded boards to
 * show.
 */
package app.board;

import au.com.dortelio.entity.BoardEntity;

import java.util.List;

import app.base.BaseView;

public interface BoardView2 extends BaseView {

    void showBoards(List<BoardEntity> boards);
}
