package belvelix.upload;

import app.base.BaseViewModel;

/**
 * Holds the view that upload callbacks report to and adds nothing to BaseViewModel.
 */
public final class BelvelixUploadPresenter extends BaseViewModel<BelvelixUploadView> {
}
