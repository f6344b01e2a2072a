package app.settings.presenter;

import app.base.BaseViewModel;

/**
 * Presenter for a single setting; its callbacks read `view` and skip work when detached.
 */
public final class SettingPresenter extends BaseViewModel<SettingView> {

    /**
     * One acknowledge callback is shared by every save request from this presenter.
     */
    public final AcknowledgeCallback acknowledgeCallback = new AcknowledgeCallback(this);
}
