/*
 * Turns the array of combined request results into the ordered list of diary menu sections: family
 * account, optional loyalty, forms, curriculum and news sections, then the centre section. Slot 0
 * of the array holds the raw user response, which a token callback parses into the family's
 * children. The other slots are read at the index given to the constructor for each feature. Flags
 * from Prefs and CentreConfig decide which sections and entries appear, and the children's ids and
 * names are written to Prefs as a side effect.
 */
package app.diary.load

import android.app.Activity
import okhttp3.ResponseBody
import app.session.CentreConfig
import app.session.UserRequests.JsonResultCallback
import app.session.Prefs
import app.session.UserRequests
import app.session.getCentreId
import app.session.getUserId
import app.session.getUserToken
import au.com.dortelio.entity.BaseEntity
import au.com.dortelio.entity.DiaryEntity
import au.com.dortelio.entity.FormBuilderEntity
import au.com.dortelio.entity.UserEntity
import au.com.dortelio.eu.R
import com.google.gson.Gson
import io.reactivex.functions.Function
import kotlin.jvm.internal.Ref
import java.util.ArrayList
import java.util.Calendar

/**
 * Built with the position of each feature's result inside the combined array and used as an RxJava
 * Function, so it runs on whatever array the upstream step emits.
 */
class DiaryMenuBuilder(
    private val factory: DiaryPresenter,
    private val activity: Activity,
    responseIdx: Int,
    private val loyaltyIdx: Int,
    private val childId: String?,
    private val centreId: String?,
    private val excursionIdx: Int,
    private val formIdx: Int,
    private val curriculumIdx: Int,
    private val newsIdx: Int
) : Function<Any, Any> {

    /**
     * Returns an ArrayList<BaseEntity> typed as Any. Each top-level entry is a section from the
     * presenter with its items in its child list, so the order of the list.add calls is the order
     * of the sections.
     */
    override fun apply(results: Any): Any {
        val results = results as Array<*>
        val list = ArrayList<BaseEntity>()

        // Family Account section
        val entityFamily = factory.createDiaryEntity(activity.getString(R.string.family_account))
        val response = results[0] as ResponseBody
        // The holder starts as an empty list, so a failed or unparsable response leaves the family
        // section with only the fixed entries instead of null.
        val usersHolder = Ref.ObjectRef<ArrayList<UserEntity>>()
        usersHolder.element = ArrayList()
        // The holder is read right after this call, so parsed users appear only if the callback
        // has run by then.
        UserRequests.handleTokenResponse(
            activity,
            response,
            object : JsonResultCallback {
                override fun onResult(success: Boolean, resultMessage: String?) {
                    // On failure the empty list stays, and a parse error is swallowed the same
                    // way.
                    if (!success) return
                    try {
                        // The anonymous TypeToken subclass keeps the ArrayList<UserEntity> type at
                        // runtime so Gson can build the list.
                        usersHolder.element = Gson().fromJson(resultMessage, object : com.google.gson.reflect.TypeToken<ArrayList<UserEntity>>() {}.type)
                    } catch (_: Exception) {
                    }
                }
            })
        // Family children come in this order: the parsed users, then invoices and the calculator
        // unless hidden, then the invite entry.
        val familyChildren = entityFamily.childList
        familyChildren.addAll(usersHolder.element)

        // Statement Invoices
        if ((Prefs.preferences?.getBoolean("PREF_CONFIG_HIDE_INVOICES", false) ?: false).not()) {
            // The centre id, the user id and the session token fill the three %s slots in that
            // order.
            val invoiceUrl = String.format(
                "https://app.portal.example/app/statements.aspx?cId=%s&pId=%s&tkn=%s",
                getCentreId(), getUserId(), getUserToken()
            )
            val invoiceChild = DiaryEntity()
            invoiceChild.setTitle(activity.getString(R.string.statement_invoices))
            // The id is set to the same localized text as the title, so the entry is identified by
            // its label.
            invoiceChild.setId(activity.getString(R.string.statement_invoices))
            invoiceChild.setDocument(invoiceUrl)
            familyChildren.add(invoiceChild)
        }
        // CCS Calculator
        if ((Prefs.preferences?.getBoolean("PREF_CONFIG_HIDE_SUBSIDY_CALCULATOR", false) ?: false).not()) {
            val ccsChild = DiaryEntity()
            ccsChild.setTitle(activity.getString(R.string.ccs_calculator))
            ccsChild.setId(activity.getString(R.string.ccs_calculator))
            ccsChild.setDocument("https://app.portal.example/app/subsidy-calculator.aspx")
            familyChildren.add(ccsChild)
        }

        // Invite family members
        val invite = DiaryEntity()
        invite.setTitle(activity.getString(R.string.invite_family_members))
        invite.setId(activity.getString(R.string.invite_family_members))
        familyChildren.add(invite)

        // Save child IDs and names
        val childIds = StringBuilder()
        val childNames = StringBuilder()
        var idSeparator = ""
        var nameSeparator = ""
        // The separators are empty before the first user. For example, users with ids 7 and 9 give
        // "7,9", and names X and Y give "X, Y". With no users, empty strings are stored.
        for (user in usersHolder.element) {
            childIds.append(idSeparator).append(user.id)
            childNames.append(nameSeparator).append(user.name)
            idSeparator = ","
            nameSeparator = ", "
        }
        // These values are written on every run, even an empty one, and overwrite any earlier
        // value.
        Prefs.putString("pref_child_ids", childIds.toString())
        Prefs.putString("pref_child_name", childNames.toString())
        list.add(entityFamily)

        // Loyalty Program
        if (CentreConfig.isLoyaltyProgramEnabled()) {
            // The slot is cast to a nullable type, so a null result still adds the loyalty
            // section, just with no item.
            val loyaltyEntity = results[loyaltyIdx] as BaseEntity?
            val entityLoyalty = factory.createDiaryEntity(activity.getString(R.string.loyalty_points))
            list.add(entityLoyalty)
            // Only a non-null result adds the single loyalty item. Its title is the result text,
            // and its link carries the child and centre ids from the constructor.
            if (loyaltyEntity?.getResult() != null) {
                val loyaltyChild = DiaryEntity()
                loyaltyChild.setTitle(loyaltyEntity.getResult())
                loyaltyChild.setLoyalty(true)
                val loyaltyUrl = String.format("%s?id=%s&cId=%s", "https://www.portal.example/", childId, centreId)
                loyaltyChild.setDocument(loyaltyUrl)
                entityLoyalty.getChildList().add(loyaltyChild)
            }
        }

        // Excursions / Forms
        if (CentreConfig.isExcursionEnabled() || CentreConfig.isFormBuilderEnabled()) {
            // Index 0 holds the user response, so an index of 0 or less means the feature has no
            // slot and its list is treated as null.
            val excursions = if (excursionIdx > 0) results[excursionIdx] as List<DiaryEntity>? else null
            val forms = if (formIdx > 0) results[formIdx] as List<FormBuilderEntity>? else null
            // The Forms section appears only if at least one of the two lists has items, and
            // excursions are added before forms.
            if (excursions.isNullOrEmpty().not() || forms.isNullOrEmpty().not()) {
                val entityForms = factory.createDiaryEntity(activity.getString(R.string.forms))
                list.add(entityForms)
                if (excursions.isNullOrEmpty().not()) {
                    for (excursion in excursions!!) {
                        excursion.setExcursion(true)
                        // Each excursion shows its own excursion title as the display title.
                        excursion.setTitle(excursion.getExcursionTitle())
                        entityForms.getChildList().add(excursion)
                    }
                }
                if (forms.isNullOrEmpty().not()) {
                    for (form in forms!!) {
                        entityForms.getChildList().add(form)
                    }
                }
            }
        }

        // Curriculum
        if (Prefs.preferences?.getBoolean("PREF_CONFIG_CURRICULUM_PROGRAM_FEATURE", false) ?: false) {
            // A null or empty list skips the curriculum section entirely.
            val curriculums = results[curriculumIdx] as MutableList<BaseEntity>?
            if (curriculums != null && curriculums.size > 0) {
                val entityCurriculum = factory.createDiaryEntity(activity.getString(R.string.curriculum_program))
                val showMore = DiaryEntity()
                showMore.setTitle(activity.getString(R.string.show_more))
                showMore.setId(activity.getString(R.string.show_more))
                // The Show more entry is appended to the received list itself, so it becomes the
                // last curriculum item and the list in the results array is changed too.
                curriculums.add(showMore)
                entityCurriculum.getChildList().addAll(curriculums)
                list.add(entityCurriculum)
            }
        }

        // Newsletters
        if (Prefs.preferences?.getBoolean("PREF_CONFIG_DAILY_DIARY", false) ?: false) {
            // The section title joins the news and newsletters strings with a slash.
            val title = String.format("%s/%s", activity.getString(R.string.news), activity.getString(R.string.newsletters))
            val entityNews = factory.createDiaryEntity(title)
            list.add(entityNews)
            // Parenting news, unless hidden, comes first and is marked checked. Each newsletter
            // after it is flagged as a diary item.
            if ((Prefs.preferences?.getBoolean("PREF_CONFIG_HIDE_PARENTING_NEWS", false) ?: false).not()) {
                val parentNews = DiaryEntity()
                parentNews.setTitle(activity.getString(R.string.parent_news))
                parentNews.setChecked(true)
                entityNews.getChildList().add(parentNews)
            }
            val newsletters = results[newsIdx] as List<DiaryEntity>?
            if (newsletters != null && newsletters.isNotEmpty()) {
                for (newsletter in newsletters) {
                    newsletter.setDiary(true)
                    entityNews.getChildList().add(newsletter)
                }
            }
        }

        // Centre section
        val entityCentre = factory.createDiaryEntity(activity.getString(R.string.centre))
        list.add(entityCentre)
        val library = DiaryEntity()
        library.setTitle(activity.getString(R.string.library))
        library.setId(activity.getString(R.string.library))
        entityCentre.getChildList().add(library)

        if (Prefs.preferences?.getBoolean("PREF_CONFIG_RE_ENROLMENT", false) ?: false) {
            val reEnrol = DiaryEntity()
            // The title is the re-enrol text followed by the year after the current one on the
            // device clock, read when the menu is built.
            reEnrol.setTitle(String.format("%s %s", activity.getString(R.string.re_enrol_for), Calendar.getInstance().apply { add(Calendar.YEAR, 1) }.get(Calendar.YEAR).toString()))
            reEnrol.setId(activity.getString(R.string.re_enrol_for))
            entityCentre.getChildList().add(reEnrol)
        }

        val usefulDocs = DiaryEntity()
        usefulDocs.setTitle(activity.getString(R.string.useful_document))
        usefulDocs.setId(activity.getString(R.string.useful_document))
        entityCentre.getChildList().add(usefulDocs)

        val websites = DiaryEntity()
        websites.setTitle(activity.getString(R.string.helpful_websites))
        websites.setId(activity.getString(R.string.helpful_websites))
        entityCentre.getChildList().add(websites)

        val qip = DiaryEntity()
        qip.setTitle(activity.getString(R.string.view_centre_qip))
        qip.setId(activity.getString(R.string.view_centre_qip))
        entityCentre.getChildList().add(qip)

        // The roster entry shows only when rostering is on and not hidden for parents. A missing
        // Prefs store leaves rostering off.
        if (Prefs.preferences?.getBoolean("PREF_CONFIG_FEATURE_ROSTERING", false) ?: false) {
            if ((Prefs.preferences?.getBoolean("PREF_CONFIG_HIDE_ROSTER_FOR_PARENT", false) ?: false).not()) {
                val roster = DiaryEntity()
                roster.setTitle(activity.getString(R.string.view_centre_roster))
                roster.setId(activity.getString(R.string.view_centre_roster))
                entityCentre.getChildList().add(roster)
            }
        }

        // The resulting order is family, loyalty, forms, curriculum, news, then centre.
        return list
    }
}
