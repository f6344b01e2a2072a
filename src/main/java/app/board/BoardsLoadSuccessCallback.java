/*
 * RxJava success consumer for board loading that hands the list to the view and then hides
 * progress. The presenter's view is read afresh before each step, and a null view skips that step,
 * so a detached screen receives neither call.
 */
package app.board;

import au.com.dortelio.entity.BoardEntity;

import java.util.List;

import io.reactivex.functions.Consumer;

public final class BoardsLoadSuccessCallback<T> implements Consumer<List<BoardEntity>> {

    public final BoardPresenter presenter;

    public BoardsLoadSuccessCallback(BoardPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void accept(List<BoardEntity> boards) {
        BoardView2 view = presenter.view;
        if (view != null) {
            view.showBoards(boards);
        }
        BoardView2 progressView = presenter.view;
        if (progressView != null) {
            progressView.hideProgress();
        }
    }
}
