/*
 * On a failed board load the view gets an empty column list and a null board, the same as an
 * invalid_board result, and progress is hidden. The error is not inspected.
 */
package d.a.a.a.k.boardlist;

import java.util.ArrayList;

import io.reactivex.functions.Consumer;

public final class BoardLoadErrorConsumer<T> implements Consumer {

    public final BoardPresenter presenter;

    public BoardLoadErrorConsumer(BoardPresenter boardPresenter) {
        this.presenter = boardPresenter;
    }

    @Override
    public final void accept(Object o) {
        Throwable th = (Throwable) o;

        BoardView2 i = presenter.view;
        if (i != null) {
            i.showBoards(new ArrayList<>(), null);
        }
        BoardView2 i2 = presenter.view;
        if (i2 != null) {
            i2.hideProgress();
        }
    }
}
