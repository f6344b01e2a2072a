/*
 * Screen contract that takes progress calls and a boolean invite outcome.
 */
package app.invite;

import app.base.BaseView;

public interface InviteView extends BaseView {

    void showInviteResult(boolean result);
}
