package app.report.list;

import app.base.BaseView;

import x.a.p.Consumer;

/**
 * Error path only calls showProgress; the throwable is never shown.
 */
public final class ReportErrorCallback<T> implements Consumer<T> {
  public final ReportPresenterHolder presenter;
  
  @Override
  public void accept(T t) {
    Throwable throwable = (Throwable)t;
    BaseView view = this.presenter.view;
    if (view != null) view.showProgress();
  }
  
  public ReportErrorCallback(ReportPresenterHolder presenter) {
    this.presenter = presenter;
  }
}
