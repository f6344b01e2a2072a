package app.attendance2

import au.com.dortelio.entity.ChildDetailEntity
import au.com.dortelio.entity.ReportEntity

/**
 * Flattens the children that have notes into one list: each child followed by its notes, sorted.
 */
object ChildNotesFilter : io.reactivex.functions.Function<Array<Any?>, List<Any>> {
    /**
     * Every element must be a ChildDetailEntity or the cast throws. Children with notes [n1,n2]
     * and none give [child, n1, n2].
     */
    override fun apply(objects: Array<Any?>): List<Any> {
        val list = ArrayList<Any>()
        for (obj in objects) {
            val child = obj as ChildDetailEntity
            if (!child.notes.isNullOrEmpty()) {
                (child.notes as ArrayList<ReportEntity>).sortWith(ReportDateComparator.INSTANCE)
                child.checked = true
                list.add(child)
                list.addAll(child.notes)
            }
        }
        return list
    }
}
