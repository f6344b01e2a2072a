/*
 * View model bound to `RelatedPostView` that declares no members of its own.
 */
package app.camera.media;

import app.base.BaseViewModel;

public final class RelatedPostPresenter extends BaseViewModel<RelatedPostView> {

}
