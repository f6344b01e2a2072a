/*
 * Orders diary entries ascending by the date of their start time; an entry without a start time
 * throws.
 */
package app.diary.staff

import au.com.dortelio.entity.DiaryEntity

class DiaryStartDateComparator : Comparator<DiaryEntity> {

    override fun compare(o1: DiaryEntity, o2: DiaryEntity): Int {
        val t1 = o1.startDateTime!!.date
        val t2 = o2.startDateTime!!.date
        return compareValues(t1, t2)
    }
}
