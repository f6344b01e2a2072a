/*
 * Receives check-in state, with a flag for logged replies, and on-duty state from the check-in
 * callbacks.
 */
package app.quaneria.action;

import app.base.BaseView;

public interface QuaneRiaView extends BaseView {
    void setCheckedIn(boolean checkedIn, boolean logged);

    void setOnDuty(boolean onDuty);
}
