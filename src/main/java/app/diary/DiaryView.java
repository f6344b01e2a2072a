/*
 * Diary screen contract; DiaryCallback passes the fetched list, possibly null, to showDiaries.
 */
package app.diary;

import java.util.List;

import app.base.BaseView;
import au.com.dortelio.entity.DiaryEntity;

import org.jetbrains.annotations.Nullable;

public interface DiaryView extends BaseView {

    void showDiaries(@Nullable List<DiaryEntity> diaries);
}
