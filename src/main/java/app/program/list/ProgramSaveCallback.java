/*
 * RxJava success consumer for ProgramPresenterHolder.saveEvaluation. It ends the progress
 * indicator and reports success to the view only when the entity's result equals "updated".
 */
package app.program.list;

import au.com.dortelio.entity.BaseEntity;

import app.base.BaseView;

import io.reactivex.functions.Consumer;

import kotlin.jvm.internal.Intrinsics;

public final class ProgramSaveCallback<T> implements Consumer<BaseEntity> {
  public final ProgramPresenterHolder presenter;
  
  @Override
  public void accept(BaseEntity entity) {
    BaseView view = this.presenter.view;
    if (view != null) view.hideProgress();
    ProgramView programView = this.presenter.view;
    // Any other result, including a null entity or a null result, reports false;
    // Intrinsics.areEqual compares null without throwing.
    if (programView != null) programView.showUpdateResult(entity != null && Intrinsics.areEqual(entity.getResult(), "updated"));
  }
  
  public ProgramSaveCallback(ProgramPresenterHolder presenter) {
    this.presenter = presenter;
  }
}
