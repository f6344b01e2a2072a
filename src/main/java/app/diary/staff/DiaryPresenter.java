package app.diary.staff;

import app.base.BaseViewModel;

/**
 * Holds the diary list view that the save callbacks report to.
 */
public final class DiaryPresenter extends BaseViewModel<DiaryListView> {
}
