/*
 * Receives the two-argument result of a diary load, casts the untyped arguments to a diary list
 * and a Throwable, and hands the list to the fragment's setupAdapter.
 */
package app.diary.staff;

import au.com.dortelio.entity.DiaryEntity;

import io.reactivex.functions.BiConsumer;

import java.util.List;

public final class DiaryLoadCallback<T1, T2> implements BiConsumer {
    public final DiaryFragment view;

    @Override
    public final void accept(Object t1, Object t2) {
        List<DiaryEntity> diaries = (List<DiaryEntity>) t1;
        Throwable error = (Throwable) t2;
        DiaryFragment diaryFragment = this.view;
        int createRequestCode = DiaryFragment.DEFAULT_REQUEST_CODE;
        diaryFragment.setupAdapter(diaries);
    }

    public DiaryLoadCallback(DiaryFragment view) {
        super();
        this.view = view;
    }
}
