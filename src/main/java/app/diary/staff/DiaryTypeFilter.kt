/*
 * Rx predicate that splits diary entries by type. TASK_ONLY keeps entries whose type, lower-cased
 * in the US locale, is "task", and NON_TASK keeps every other entry. A null type throws.
 */
package app.diary.staff

import au.com.dortelio.entity.DiaryEntity
import io.reactivex.functions.Predicate
import java.util.Locale

class DiaryTypeFilter private constructor(private val mode: Int) : Predicate<DiaryEntity> {

    override fun test(diary: DiaryEntity): Boolean {
        val type = diary.type!!.toLowerCase(Locale.US)

        return when (mode) {
            0 -> {
                type == "task"
            }
            1 -> {
                type != "task"
            }
            else -> false
        }
    }

    companion object {
        val TASK_ONLY: DiaryTypeFilter = DiaryTypeFilter(0)
        val NON_TASK: DiaryTypeFilter = DiaryTypeFilter(1)
    }
}
