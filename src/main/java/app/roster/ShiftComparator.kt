/*
 * Orders HomePopupEntity items by shift text; compareValues places null shifts first.
 */
package app.roster

import au.com.dortelio.entity.HomePopupEntity

class ShiftComparator<T : Any?> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        val shift1 = (o1 as HomePopupEntity).shift
        val shift2 = (o2 as HomePopupEntity).shift
        return compareValues(shift1, shift2)
    }
}
