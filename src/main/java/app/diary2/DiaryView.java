/*
 * View contract that receives the loaded curriculum entries for display.
 */
package app.diary2;

import au.com.dortelio.entity.DiaryEntity;

import java.util.List;

import app.base.BaseView;

public interface DiaryView extends BaseView {

    void showItems(List<DiaryEntity> items);

}
