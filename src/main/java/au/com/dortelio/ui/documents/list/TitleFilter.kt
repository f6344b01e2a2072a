package au.com.dortelio.ui.documents.list

import au.com.dortelio.entity.SettingEntity
import io.reactivex.functions.Predicate
import java.util.Locale

class TitleFilter(private val filter: String) : Predicate<SettingEntity> {

    override fun test(item: SettingEntity): Boolean {
        return if (item.title.isNullOrEmpty()) {
            false
        } else {
            // Both the title and the keyword are lowercased before comparing. Rows
            // with a null or empty title never match.
            item.title?.lowercase(Locale.getDefault())?.contains(filter.lowercase(Locale.getDefault())) ?: false
        }
    }
}
