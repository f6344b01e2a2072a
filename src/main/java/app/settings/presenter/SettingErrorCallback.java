/*
 * RxJava error consumer for SettingPresenter: any error just hides the view's progress indicator,
 * and nothing happens when no view is attached.
 */
package app.settings.presenter;

import io.reactivex.functions.Consumer;

public final class SettingErrorCallback<T> implements Consumer<Throwable> {

    public final SettingPresenter presenter;

    public SettingErrorCallback(SettingPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void accept(Throwable throwable) {
        final SettingView baseView = this.presenter.view;
        if (baseView == null) return;
        baseView.hideProgress();
    }
}
