package d.a.a.a.v0.formdetails;

import app.base.BaseViewModel;

/**
 * All behaviour is inherited. The consumers read its view field, which may be null.
 */
public final class FormDetailsPresenter extends BaseViewModel<FormDetailsView> {
}
