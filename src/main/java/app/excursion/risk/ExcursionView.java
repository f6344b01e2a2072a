/*
 * Screen callbacks for showing a diary entry and reporting whether a permission was signed.
 */
package app.excursion.risk;

import au.com.dortelio.entity.DiaryEntity;

import app.base.BaseView;

public interface ExcursionView extends BaseView {
    void showDiaryEntry(DiaryEntity entity);

    void onPermissionSubmitted(boolean signed, String label);
}
