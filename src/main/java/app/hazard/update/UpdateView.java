/*
 * Receives whether a hazard update succeeded, after progress has been hidden.
 */
package app.hazard.update;

import app.base.BaseView;

public interface UpdateView extends BaseView {
    void showUpdateResult(boolean updated);
}
