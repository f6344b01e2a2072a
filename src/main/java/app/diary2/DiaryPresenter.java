package app.diary2;

import java.util.List;

import app.network.DataService;
import app.session.SessionPrefsKt;
import au.com.dortelio.entity.DiaryEntity;

import app.base.BaseViewModel;

/**
 * Declares no members of its own; typed to DiaryView.
 */
public final class DiaryPresenter extends BaseViewModel<DiaryView> {

    /**
     * Loads all of the centre's curriculum programs; those in selectedItems (by id) come back
     * ticked.
     */
    public final void loadCurriculum(List<DiaryEntity> selectedItems) {
        DiaryView diaryView = this.view;
        if (diaryView != null) {
            diaryView.showProgress();
        }
        new DataService().dataApi.getCurriculum(SessionPrefsKt.getCentreId(), SessionPrefsKt.getUserId(), SessionPrefsKt.getUserToken(), "all")
                .enqueue(new CheckedItemsCallback(this, selectedItems));
    }
}
