/*
 * Presenter for HomeView; feed callbacks deliver results through its view field.
 */
package app.home.feed;

import app.base.BaseViewModel;

public final class HomePresenter extends BaseViewModel<HomeView> {
}
