/*
 * Retrofit callback for the completion update sent by ProgramPresenterHolder.updateCompleted. Both
 * outcomes end the progress indicator the presenter started, and a response also shows the
 * recorded message.
 */
package app.program.list;

import au.com.dortelio.entity.BaseEntity;
import au.com.dortelio.eu.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.base.BaseView;

import kotlin.jvm.internal.Intrinsics;

public final class ProgramCallback implements Callback<BaseEntity> {
  public final ProgramPresenterHolder presenter;
  
  @Override
  public void onFailure(Call<BaseEntity> call, Throwable t) {
    Intrinsics.checkNotNullParameter(call, "call");
    Intrinsics.checkNotNullParameter(t, "t");
    BaseView view = this.presenter.view;
    if (view != null) view.hideProgress();
  }
  
  @Override
  public void onResponse(Call<BaseEntity> call, Response<BaseEntity> response) {
    Intrinsics.checkNotNullParameter(call, "call");
    Intrinsics.checkNotNullParameter(response, "response");
    BaseView view = this.presenter.view;
    // The body is not read: any response Retrofit delivers leads to the recorded message, whatever
    // its status.
    if (view != null) view.hideProgress();
    view = this.presenter.view;
    if (view != null) view.showMessageRes(R.string.recorded);
  }
  
  public ProgramCallback(ProgramPresenterHolder presenter) {
    this.presenter = presenter;
  }
}
