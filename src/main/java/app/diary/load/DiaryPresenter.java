/*
 * Presenter for a MenuView that builds DiaryEntity header items carrying the same text as both
 * title and group title. The instance method forwards to the static one, passing itself.
 */
package app.diary.load;

import app.base.BaseViewModel;

import au.com.dortelio.entity.DiaryEntity;

import java.util.Objects;

public final class DiaryPresenter extends BaseViewModel<MenuView>
{
    /**
     * Throws NullPointerException when presenter is null. Otherwise the presenter plays no part in
     * the entity it returns.
     */
    public static final DiaryEntity createDiaryEntity(final DiaryPresenter presenter, final String s) {
        Objects.requireNonNull(presenter);
        final DiaryEntity diaryEntity = new DiaryEntity();
        diaryEntity.setTitle(s);
        diaryEntity.setGroupTitle(s);
        return diaryEntity;
    }

    /**
     * A menu section header titled s, as DiaryMenuBuilder adds them.
     */
    public final DiaryEntity createDiaryEntity(final String s) {
        return createDiaryEntity(this, s);
    }
}
