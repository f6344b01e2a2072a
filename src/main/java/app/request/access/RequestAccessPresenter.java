/*
 * The presenter for the access request screen, bound to a RequestAccessView; it adds nothing to
 * BaseViewModel.
 */
package app.request.access;

import app.base.BaseViewModel;

public final class RequestAccessPresenter extends BaseViewModel<RequestAccessView>
{
  public RequestAccessPresenter()
  {
  }
}
