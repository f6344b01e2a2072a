/*
 * RxJava error consumer paired with ProgramSaveCallback in saveEvaluation. Any error ends the
 * progress and reports an unsaved result to the view; the throwable itself is ignored.
 */
package app.program.list;

import app.base.BaseView;

import io.reactivex.functions.Consumer;

public final class ProgramSaveErrorCallback<T> implements Consumer<Throwable> {
  public final ProgramPresenterHolder presenter;
  
  @Override
  public void accept(Throwable throwable) {
    BaseView view = this.presenter.view;
    if (view != null) view.hideProgress();
    ProgramView programView = this.presenter.view;
    if (programView != null) programView.showUpdateResult(false);
  }
  
  public ProgramSaveErrorCallback(ProgramPresenterHolder presenter) {
    this.presenter = presenter;
  }
}
