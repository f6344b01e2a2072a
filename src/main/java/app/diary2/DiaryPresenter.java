package app.diary2;

import app.base.BaseViewModel;

/**
 * Declares no members of its own; typed to DiaryView.
 */
public final class DiaryPresenter extends BaseViewModel<DiaryView> {

}
