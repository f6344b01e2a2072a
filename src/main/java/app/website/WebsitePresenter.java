/*
 * Adds nothing to BaseViewModel; it only binds the view type to WebsiteView.
 */
package app.website;

import app.base.BaseViewModel;

public final class WebsitePresenter extends BaseViewModel<WebsiteView> {
}
