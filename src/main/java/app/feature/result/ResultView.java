/*
 * Contract that BooleanResultCallback calls with the reply's result text and selected flag.
 */
package app.feature.result;

import app.base.BaseView;

public interface ResultView extends BaseView {

    public void showResult(String result, boolean selected);
}
