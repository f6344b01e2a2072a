/*
 * Receives whether an injury add succeeded: true only for the result "added".
 */
package app.belviren;

import app.base.BaseView;

public interface InjuryAddView extends BaseView {
    void onAddResult(boolean result);
}
