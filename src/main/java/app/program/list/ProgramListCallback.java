/*
 * Retrofit callback for ProgramPresenterHolder.loadProgram. A null or empty list reaches the view
 * as showProgram(null); otherwise only the first ProgramEntity is shown. Every outcome ends with
 * hideProgress, matching the showProgress the presenter issued before enqueueing the call.
 */
package app.program.list;

import au.com.dortelio.entity.ProgramEntity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.base.BaseView;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class ProgramListCallback implements Callback<List<ProgramEntity>> {
  public final ProgramPresenterHolder presenter;
  
  @Override
  public void onFailure(Call<List<ProgramEntity>> call, Throwable t) {
    Intrinsics.checkNotNullParameter(call, "call");
    Intrinsics.checkNotNullParameter(t, "t");
    BaseView view = this.presenter.view;
    // A failed call only calls hideProgress; no program is shown.
    if (view != null) view.hideProgress();
  }
  
  @Override
  public void onResponse(Call<List<ProgramEntity>> call, Response<List<ProgramEntity>> response) {
    Intrinsics.checkNotNullParameter(call, "call");
    Intrinsics.checkNotNullParameter(response, "response");
    List<ProgramEntity> body = response.body();
    // The ternary yields 1 when the body is null or empty, so this branch handles the no-data
    // case. For example, an empty list leads to showProgram(null).
    if ((body != null && !body.isEmpty() ? 0 : 1) != 0) {
      ProgramView view = this.presenter.view;
      if (view != null) view.showProgram(null);
      BaseView view2 = this.presenter.view;
      // hideProgress is called here and on the non-empty path as well.
      if (view2 != null) view2.hideProgress();
    } else {
      ProgramView view = this.presenter.view;
      if (view != null) {
        // body() is read a second time. The earlier test showed it is non-null and non-empty, so
        // get(0) finds an element.
        List<ProgramEntity> programs = response.body();
        Intrinsics.checkNotNull(programs);
        view.showProgram(programs.get(0));
      }
      BaseView view2 = this.presenter.view;
      if (view2 != null) view2.hideProgress();
    }
  }
  
  public ProgramListCallback(ProgramPresenterHolder presenter) {
    this.presenter = presenter;
  }
}
