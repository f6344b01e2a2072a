package au.com.dortelio.ui.documents.list

import au.com.dortelio.entity.SettingEntity
import io.reactivex.functions.Predicate
import java.util.Locale

class TitleFilter(private val filter: String) : Predicate<SettingEntity> {

    override fun test(item: SettingEntity): Boolean {
        return if (item.title.isNullOrEmpty()) {
            false
        } else {
            // Only the title is lowercased, and the keyword is compared exactly as given. Rows
            // with a null or empty title never match.
            item.title?.lowercase(Locale.getDefault())?.contains(filter) ?: false
        }
    }
}
