/*
 * A screen where a user enters an email to request access and can open the terms page. onViewReady
 * binds the fragment to its presenter and attaches RequestAccessClickListener to the submit button
 * (action 0) and the terms layout (action 1). The reply later arrives in showInviteResult, which
 * turns the server's result string into a message.
 */
package app.request.access;

import android.view.View;

import au.com.dortelio.eu.R;
import au.com.dortelio.ui.view.CustomClickTextView;

import java.util.HashMap;

import app.core.ViewIds;
import app.base.adapter.ViewModelFragment;

public final class RequestAccessFragment extends ViewModelFragment<RequestAccessView, RequestAccessPresenter> implements RequestAccessView
{
  public static final int defaultValue = 0;
  public HashMap viewCache;

  @Override
  public Class<RequestAccessPresenter> getViewModelClass()
  {
    return RequestAccessPresenter.class;
  }

  /**
   * The same lazy id-to-view cache as in the other fragments: it returns null while no root view
   * exists and is cleared in onDestroyView.
   */
  @Override
  public View findCachedView(int id) {
    if (viewCache == null) {
      viewCache = new HashMap();
    }
    View localView = (View)viewCache.get(Integer.valueOf(id));
    if (localView == null) {
      Object localObject = getView();
      if (localObject == null) return null;
      localView = ((View)localObject).findViewById(id);
      viewCache.put(Integer.valueOf(id), localView);
    }
    return localView;
  }

  @Override
  public void onDestroyView()
  {
    super.onDestroyView();
    clearViewCache();
  }

  @Override
  public void onViewReady()
  {
    bindView((RequestAccessView)this);
    ((CustomClickTextView)findCachedView(ViewIds.request_access_btn_submit)).setOnClickListener(new RequestAccessClickListener(0, this));
    findCachedView(ViewIds.layout_term).setOnClickListener(new RequestAccessClickListener(1, this));
  }

  @Override
  public void showInviteResult(String paramString)
  {
    if (paramString != null) {
      // Matches by hash first and confirms with equals, so only the exact strings
      // "sms_invite_sent" and "email_invite_sent" count as success.
      switch (paramString.hashCode()) {
      default:
        break;
      case 791098664:
        if (paramString.equals("sms_invite_sent")) {
          showMessageRes(R.string.msg_sms_request_success);
          setRefreshing2(false);
          return;
        }
        break;
      case -1362266389:
        if (paramString.equals("email_invite_sent")) {
          showMessageRes(R.string.msg_email_request_success);
          setRefreshing2(false);
          return;
        }
        break;
      }
    }
    // Null or any other result string falls through to the invalid-request message, and the
    // refresh indicator is left as it is.
    showMessageRes(R.string.msg_request_invalid);
  }

  @Override
  public void clearViewCache() {
    if (viewCache != null) viewCache.clear();
  }

  @Override
  public int getLayoutId()
  {
    return R.layout.fragment_request_access;
  }
}
