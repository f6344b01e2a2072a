/*
 * Presenter for the board screen; the consumers in this package reach the screen through its view
 * field.
 */
package d.a.a.a.k.boardlist;

import app.base.BaseViewModel;

public final class BoardPresenter extends BaseViewModel<BoardView2> {

}
