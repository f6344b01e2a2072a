/*
 * Callbacks a screen exposes for showing messages and a progress indicator.
 */
package app.base;

public interface BaseView {

    void showMessage(String message);

    void hideProgress();

    void showProgress();

    void showMessageRes(int msgRes);
}
