/*
 * RxJava consumer declared for any T, but accept casts its argument to Throwable first. A value of
 * another type therefore fails before the view is touched.
 */
package app.report.list;

import app.base.BaseView;

import io.reactivex.functions.Consumer;

/**
 * Error path only calls hideProgress; the throwable is never shown.
 */
public final class ReportErrorCallback<T> implements Consumer<T> {
  public final ReportPresenterHolder presenter;
  
  @Override
  public void accept(T t) {
    Throwable throwable = (Throwable)t;
    BaseView view = this.presenter.view;
    if (view != null) view.hideProgress();
  }
  
  public ReportErrorCallback(ReportPresenterHolder presenter) {
    this.presenter = presenter;
  }
}
