/*
 * RxJava consumer that shows the first setting of a received list on SettingPresenter's view.
 */
package app.settings.presenter;

import au.com.dortelio.entity.SettingEntity;

import io.reactivex.functions.Consumer;

import java.util.List;

public final class SettingListCallback<T> implements Consumer<List<? extends SettingEntity>> {

    public final SettingPresenter presenter;

    public SettingListCallback(SettingPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void accept(List<? extends SettingEntity> list) {
        final SettingView baseView = this.presenter.view;
        // No view, a null list or an empty list leaves the view untouched; progress is not hidden
        // here.
        if (baseView == null ||
            list == null ||
            list.isEmpty()) {
            return;
        }
        baseView.showSetting(list.get(0));
    }
}
