/*
 * The view that OverLimitCallback tells whether a limit of a given type was exceeded.
 */
package app.mainmenu;

import app.base.BaseView;

public interface OverLimitView extends BaseView {

    void showOverLimit(boolean isOverLimit, int limitType);
}
