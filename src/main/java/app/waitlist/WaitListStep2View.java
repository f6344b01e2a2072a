/*
 * View contract adding one loading-state switch on top of BaseView.
 */
package app.waitlist;

import app.base.BaseView;

public interface WaitListStep2View extends BaseView {
    void setLoading(boolean isLoading);
}
