/*
 * Orders ReportEntity items by ascending timestamp date; other types or null timestamps throw.
 */
package app.report.calvotor

import au.com.dortelio.entity.ReportEntity
import java.util.Comparator

class DateComparator<T> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        return compareValues((o1 as ReportEntity).timestamp!!.date, (o2 as ReportEntity).timestamp!!.date)
    }
}
