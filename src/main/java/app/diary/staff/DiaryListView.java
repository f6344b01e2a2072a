/*
 * View contract for the diary list: receives loaded diaries and per-row update outcomes.
 */
package app.diary.staff;

import au.com.dortelio.entity.DiaryEntity;

import app.base.BaseView;

import java.util.List;

public interface DiaryListView extends BaseView {

    void showUpdateResult(boolean success, int position);
    void showDiaries(List<DiaryEntity> diaries);

}
