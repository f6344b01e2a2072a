package app.board;

import app.base.BaseViewModel;

/**
 * Holds the board screen view that both load callbacks reach through its view field.
 */
public final class BoardPresenter extends BaseViewModel<BoardView2> {}
