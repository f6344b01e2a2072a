package app.diary.staff

import au.com.dortelio.entity.DiaryEntity
import io.reactivex.functions.BiConsumer

/**
 * Mode 0 is the task screen. An error is ignored, and a null list reaches setupAdapter, which
 * shows it as empty.
 */
class DiaryLoadCallback(private val mode: Int, private val fragment: DiaryFragment) :
    BiConsumer<List<DiaryEntity>, Throwable> {
    override fun accept(t1: List<DiaryEntity>?, t2: Throwable?) {
        if (mode == 0) {    // If Task screen then allow to refresh task count
            fragment.diaries = t1
        }
        fragment.setupAdapter(t1)
    }
}
