/*
 * Presenter for the info screen; it adds nothing to BaseViewModel and only holds the InfoView that
 * InfoCallback reads.
 */
package app.diary.info;

import app.base.BaseViewModel;

public final class InfoPresenter extends BaseViewModel<InfoView> {
}
