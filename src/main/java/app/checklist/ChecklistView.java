/*
 * Screen contract driven by the checklist callbacks: progress dismissal, list and entity display,
 * and save results.
 */
package app.checklist;

import app.base.BaseView;

import au.com.dortelio.entity.ChecklistEntity;

import java.util.List;

public interface ChecklistView extends BaseView {
    void dismissProgress();

    void showChecklists(List<ChecklistEntity> list);

    void showEntity(ChecklistEntity checklistEntity);

    void onSaveResult(boolean checked);
}
