/*
 * Screen callback that reports whether an update request succeeded.
 */
package app.update;

import app.base.BaseView;

public interface UpdateView extends BaseView {
  public void onUpdated(boolean updated);
}
