package app.collage;

import app.base.BaseViewModel;

/**
 * The callbacks read this presenter's view and skip updates while it is null.
 */
public final class CollagePresenter extends BaseViewModel<CollageView> {


}
