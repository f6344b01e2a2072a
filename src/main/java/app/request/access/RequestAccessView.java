/*
 * View contract that receives the access request result string from InviteCallback.
 */
package app.request.access;

import app.base.BaseView;

public interface RequestAccessView extends BaseView {
    void showInviteResult(String invite);
}
