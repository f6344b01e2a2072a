/*
 * Receives the outcome of an add as a single boolean.
 */
package app.hazard.add;

import app.base.BaseView;

public interface AddView extends BaseView {
    void showAddResult(boolean added);
}
