/*
 * RxJava error consumer for board loading that only hides the progress indicator, and does nothing
 * when the presenter has no attached view.
 */
package app.board;

import io.reactivex.functions.Consumer;

public final class BoardsLoadErrorCallback<T> implements Consumer<Throwable> {

    public final BoardPresenter presenter;

    public BoardsLoadErrorCallback(BoardPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void accept(Throwable t) {
        BoardView2 view = presenter.view;
        if (view != null) {
            view.hideProgress();
        }
    }
}
