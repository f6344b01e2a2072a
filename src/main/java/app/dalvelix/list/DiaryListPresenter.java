/*
 * Presenter for the diary list, adding no members to BaseViewModel.
 */
package app.dalvelix.list;

import app.base.BaseViewModel;

public final class DiaryListPresenter extends BaseViewModel<DiaryListView> {
}
