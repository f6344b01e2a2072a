/*
 * Lets the user pick tags for an upload and returns them to the caller in the result intent. The
 * upload type read from the intent chooses the source of the list. Type 4 is a three-column grid
 * of eleven built-in categories, type 5 is a list of seven built-in pillars, and type 6 is a list
 * fetched by a custom-tag request. Any other type fetches tag groups, which the user switches
 * between with a spinner, and also fetches developmental milestones when exactly one child is
 * cached. Every list goes through showOutcomes, which keeps the full list for the search box to
 * filter. Milestone counts are applied once, after both showUploadTag and showTags have delivered
 * their data, in either order.
 */
package au.com.dortelio.ui.learningoutcome

import android.app.Activity
import android.content.Intent
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import androidx.recyclerview.widget.RecyclerView
import app.base.adapter.BaseRecyclerAdapter
import app.network.DataService
import app.notifications.decoration.DividerItemDecoration
import app.outcome.select.OutcomeAdapter
import app.outcome.select.OutcomeFetchCallback
import app.outcome.select.OutcomeLoadCallback
import app.outcome.select.OutcomePresenter
import app.outcome.select.OutcomeView
import app.outcome.select.ThumbnailAdapter
import app.outcome.select.UploadTagCallback
import app.search.listener.SearchListener
import app.session.Prefs
import app.session.UserCache
import app.session.getCentreId
import app.session.SessionPrefs
import app.session.getUserId
import app.session.getUserToken
import au.com.dortelio.entity.BaseEntity
import au.com.dortelio.entity.OutcomeEntity
import au.com.dortelio.entity.UploadTagEntity
import au.com.dortelio.eu.R
import au.com.dortelio.mvvm.base.BaseViewModelActivity
import au.com.dortelio.ui.view.GridLayoutManagerWrapper
import au.com.dortelio.ui.view.LinearLayoutManagerWrapper
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_learning_outcomes.*
import org.joda.time.LocalDate
import org.joda.time.Period
import java.util.ArrayList
import java.util.Date
import java.util.Locale

/**
 * Implements OutcomeView, so the presenter-side code reaches this screen through viewModel.view,
 * and this class calls its own view methods the same way.
 */
class LearningOutcomeActivity : BaseViewModelActivity<OutcomeView, OutcomePresenter>(), OutcomeView {

    /**
     * Set in setupToolbar, then branched on by initViews, showOutcomes2, the search filter and
     * openReports, so it must be read before initViews runs.
     */
    private var uploadType: Int = NO_TYPE
    /**
     * Age in whole months of the youngest cached user, used only to pick the scroll position when
     * the milestone group is shown.
     */
    private var childAgeMonths: Int = 0
    /**
     * Once true, later showUploadTag or showTags calls no longer change milestone counts, so each
     * achieved value is incremented at most once per tag.
     */
    private var milestonesApplied = false

    /**
     * The full, unfiltered list last given to showOutcomes; every search query filters this list,
     * not the previous search result.
     */
    private var outcomes: List<OutcomeEntity>? = null
    /**
     * Ids delivered by showTags; each one is compared with milestone ids in
     * applyMilestoneSelections.
     */
    private var selectedTags: List<String>? = null
    /**
     * Holds every tag group; it is null until showUploadTag runs, and the spinner listener
     * dereferences it with !!.
     */
    private var uploadTag: UploadTagEntity? = null
    /**
     * Replaced on every showOutcomes2 call for types other than 4; openReports reads the
     * selections from whichever instance is current.
     */
    private var outcomeAdapter: OutcomeAdapter? = null
    private var kbcAdapter: ThumbnailAdapter? = null

    override fun getLayoutResId() = R.layout.activity_learning_outcomes

    override fun getViewModelClass() = OutcomePresenter::class.java

    override fun setupToolbar() {
        super.setupToolbar()
        // A missing extra gives 1, which is the type openReports packs into per-group extras.
        uploadType = intent.getIntExtra("intent_upload_type", 1)
        // Types 4, 5 and 6 get their own titles; every other value, including 1, uses the tagging
        // title.
        val titleResId = when (uploadType) {
            4 -> R.string.kbc_title
            5 -> R.string.pillars_title
            6 -> R.string.hash_tag_with
            else -> R.string.tag_tagging
        }
        toolbar_txt_title.setText(titleResId)
        toolbar_btn_left.setImageResource(R.drawable.ic_action_back)
        toolbar_btn_right.setImageResource(R.drawable.ic_action_check)
    }

    override fun initViews(bundle: Bundle?) {
        super.initViews(bundle)
        attachView(this)
        // The inflated view is used only for this lookup: if the layout_tablet resource chosen for
        // the current configuration has no view with that id, the filter spinner is hidden.
        val layoutT = LayoutInflater.from(this)
            .inflate(R.layout.layout_tablet, null).findViewById<View>(R.id.layout_tablet)
        if (layoutT == null) {
            report_list_spn_filter.visibility = View.GONE
        }
        learning_outcome_recycler_view?.run {
            setHasFixedSize(false)
            // Vertical list by default; type 4 later swaps in a three-column grid.
            layoutManager = LinearLayoutManagerWrapper(this@LearningOutcomeActivity, RecyclerView.VERTICAL, false)
            addItemDecoration(
                app.notifications.decoration.DividerItemDecoration(
                    this@LearningOutcomeActivity, R.drawable.divider_line
                )
            )
        }
        // Unchecked cast of the previous selection; it is null when the caller sent no extra, and
        // then nothing is preselected.
        val taggedOutcomes: List<OutcomeEntity>? = intent.getSerializableExtra("intent_tag_people")
                as List<OutcomeEntity>?
        when (uploadType) {
            // KBC categories
            4 -> {
                learning_outcome_recycler_view.layoutManager = GridLayoutManagerWrapper(this, 3)
                // Progress is shown and hidden in the same pass because this list is built
                // locally.
                viewModel.view?.showProgress()
                val kbcList = mutableListOf<OutcomeEntity>()
                kbcList.add(OutcomeEntity(getString(R.string.kbc_me_myself), R.drawable.imv_kbc_myself))
                kbcList.add(OutcomeEntity(getString(R.string.kbc_art_expression), R.drawable.imv_kbc_art_expression))
                kbcList.add(OutcomeEntity(getString(R.string.kbc_kidz_lab), R.drawable.imv_kbc_kidz_lab))
                kbcList.add(OutcomeEntity(getString(R.string.kbc_my_five_senses), R.drawable.imv_kbc_five_senses))
                kbcList.add(OutcomeEntity(getString(R.string.kbc_build_it), R.drawable.imv_kbc_build_it))
                kbcList.add(OutcomeEntity(getString(R.string.kbc_lets_pretend), R.drawable.imv_kbc_let_pretend))
                kbcList.add(OutcomeEntity(getString(R.string.kbc_the_word), R.drawable.imv_kbc_world_envi))
                kbcList.add(
                    OutcomeEntity(
                        getString(R.string.kbc_active_healthy_bodies),
                        R.drawable.imv_kbc_healthy_bodies
                    )
                )
                kbcList.add(OutcomeEntity(getString(R.string.kbc_letters_words), R.drawable.imv_kbc_letters))
                kbcList.add(OutcomeEntity(getString(R.string.kbc_numbers), R.drawable.imv_kbc_number))
                kbcList.add(OutcomeEntity(getString(R.string.kbc_rhythm), R.drawable.imv_kbc_rhythm))
                // Preselects by exact text equality of outcome; the break stops at the first
                // matching item, so a tag marks at most one category. For example, a tag whose
                // outcome equals the kbc_numbers string selects only that tile.
                taggedOutcomes?.forEach { tag ->
                    for (item in kbcList) {
                        if (tag.outcome == item.outcome) {
                            item.isSelected = true
                            break
                        }
                    }
                }
                viewModel.view?.hideProgress()
                viewModel.view?.showOutcomes(kbcList)
            }
            // Pillars
            5 -> {
                viewModel.view?.showProgress()
                val pillarsList = mutableListOf<OutcomeEntity>()
                pillarsList.add(OutcomeEntity(getString(R.string.pillar_self_identity)))
                pillarsList.add(OutcomeEntity(getString(R.string.pillar_community_culture)))
                pillarsList.add(OutcomeEntity(getString(R.string.pillar_creative)))
                pillarsList.add(OutcomeEntity(getString(R.string.pillar_exploration)))
                pillarsList.add(OutcomeEntity(getString(R.string.pillar_mind_and_body)))
                pillarsList.add(OutcomeEntity(getString(R.string.pillar_thinking_skills)))
                pillarsList.add(OutcomeEntity(getString(R.string.pillar_scholastics)))
                // Same exact-text preselection as the category branch, applied to the pillars.
                taggedOutcomes?.forEach { tag ->
                    for (item in pillarsList) {
                        if (tag.outcome == item.outcome) {
                            item.isSelected = true
                            break
                        }
                    }
                }
                viewModel.view?.hideProgress()
                viewModel.view?.showOutcomes(pillarsList)
            }
            // Hash tags
            6 -> {
                viewModel.view?.showProgress()
                // The list arrives asynchronously; the callback is given the previous selections
                // along with the presenter.
                DataService().dataApi.getCustomTag(getCentreId(), SessionPrefs.getUserId(), getUserToken())
                    .enqueue(
                        OutcomeLoadCallback(viewModel, taggedOutcomes)
                    )
            }
            else -> {
                // Each missing extra becomes an empty string, so the array below never holds null.
                val outcome = intent.getStringExtra("intent_upload_tagging_learning") ?: ""
                val principles = intent.getStringExtra("intent_upload_tagging_principles") ?: ""
                val nqs = intent.getStringExtra("intent_upload_tagging_nqs") ?: ""
                val theorists = intent.getStringExtra("intent_upload_tagging_theorists") ?: ""
                val milestones = intent.getStringExtra("intent_upload_tagging_milestones") ?: ""
                val mtopOutcomes = intent.getStringExtra("intent_upload_tagging_mtop") ?: ""
                val qldKindyOutcomes = intent.getStringExtra("intent_upload_tagging_qld") ?: ""
                val aboriginalWays =
                    intent.getSerializableExtra("intent_upload_tagging_aboriginal") as ArrayList<OutcomeEntity>?

                report_list_ll_filter.visibility = View.VISIBLE
                // The array is passed positionally, so reordering it changes what the callback
                // receives at each index.
                val selected = arrayOf(
                    nqs, outcome, theorists,
                    milestones, principles, mtopOutcomes, qldKindyOutcomes
                )
                viewModel.view?.showProgress()
                DataService().dataApi.getTags(getCentreId(), SessionPrefs.getUserId(), getUserToken())
                    .enqueue(UploadTagCallback(viewModel, selected, this, aboriginalWays))

                // Uses the largest dob timestamp, which is the most recent birth date. If no
                // cached user has a dob, maxDob stays 0 and the age is measured from the epoch
                // date.
                val users = UserCache.users
                if (users.isNullOrEmpty()) {
                    childAgeMonths = 0
                } else {
                    // Age of the youngest tagged child, in months
                    var maxDob = 0L
                    for (user in users) {
                        if (user.dob != null) {
                            if ((user.dob as BaseEntity.DateEntity).date > maxDob) {
                                maxDob = (user.dob as BaseEntity.DateEntity).date
                            }
                        }
                    }
                    val startDate = LocalDate()
                    val dob = LocalDate.fromDateFields(Date(maxDob))
                    val period = Period(dob, startDate)
                    // Days are dropped: a period of 2 years, 5 months and 20 days gives 2*12+5 =
                    // 29.
                    childAgeMonths = period.years * 12 + period.months
                }
                // Milestones are requested only when exactly one child is cached; with none or
                // several, the milestone group has nothing fetched here.
                val children = UserCache.users
                if (children != null && children.size == 1) {
                    val child = children[0]
                    DataService().dataApi.getDevMilestones(getCentreId(), child.id, SessionPrefs.getUserId(), getUserToken())
                        .enqueue(OutcomeFetchCallback(viewModel))
                }
            }
        }
        // The spinner only gets an adapter in showGroupNames, which runs after uploadTag is set,
        // so the !! below are reached only after showUploadTag.
        report_list_spn_room.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // Groups are matched by their localized display text, so these labels must stay
                // identical to the ones added in showUploadTag.
                val selectedText = report_list_spn_room.selectedItem.toString()
                val outcomes = when (selectedText) {
                    getString(R.string.tagging_nqs) -> uploadTag!!.nqs
                    getString(R.string.tagging_theorists) -> uploadTag!!.theorists
                    // Shows the milestones, then scrolls to the first header whose monthRange
                    // exceeds the child's age. For example, at age 29 with headers at 12, 24 and
                    // 36 it scrolls to the 36 header. Both returns skip the showOutcomes call at
                    // the end.
                    getString(R.string.tagging_milestones) -> {
                        showOutcomes(uploadTag!!.developmentalMilestones)
                        // Scroll to the first milestone group above the child's age
                        uploadTag!!.developmentalMilestones!!.forEachIndexed { index, milestone ->
                            if (milestone.isHeaderObject && childAgeMonths < milestone.monthRange) {
                                learning_outcome_recycler_view.scrollToPosition(index)
                                return
                            }
                        }
                        return
                    }
                    getString(R.string.tagging_principles) -> uploadTag!!.principlesPractices
                    getString(R.string.mtop_outcomes) -> uploadTag!!.mtopOutcome
                    getString(R.string.qld_kindergarten_outcome) -> uploadTag!!.qldKindergartenOutcomes
                    getString(R.string.boomerang_title) -> uploadTag!!.aboriginalWays
                    else -> uploadTag!!.learningOutcomes
                }
                showOutcomes(outcomes)
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
        learning_outcome_search_view.callback = object : SearchListener {
            // Restores the full stored list through showOutcomes2, so the search text is not
            // cleared again and outcomes is kept.
            override fun onSearchCleared() {
                showOutcomes2(outcomes)
            }

            override fun onQuerySubmitted(filter: String) {}

            override fun onQueryChanged(filter: String) {
                // Case-insensitive substring match in the default locale. Type 6 items are matched
                // on tag, which must be non-null, and all other types on outcomeString.
                val filteredOutcomes = Observable.fromIterable(outcomes).filter { outcome ->
                    val outcomeText = if (uploadType == 6) {
                        outcome.tag!!
                    } else {
                        outcome.outcomeString
                    }
                    outcomeText.lowercase(Locale.getDefault()).contains(filter.lowercase(Locale.getDefault()))
                }.toList().observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.computation())
                CompositeDisposable().add(
                    filteredOutcomes.subscribe(
                        Consumer { outs -> showOutcomes2(outs) },
                        Consumer<Throwable> { }
                    )
                )
            }
        }
    }

    /**
     * Builds a fresh adapter on every call instead of updating the existing one, and keeps it in
     * the matching field for openReports.
     */
    private fun showOutcomes2(outcomes: List<OutcomeEntity>?) {
        var adapter: BaseRecyclerAdapter<OutcomeEntity, RecyclerView.ViewHolder>? = null
        if (uploadType == 4) {
            kbcAdapter = ThumbnailAdapter(outcomes)
            adapter = kbcAdapter
        } else {
            outcomeAdapter = OutcomeAdapter(this, outcomes, uploadType)
            adapter = outcomeAdapter
        }
        learning_outcome_recycler_view.adapter = adapter
    }

    /**
     * Clears the search text first, so a new list is never shown under a query that was typed for
     * the old one.
     */
    override fun showOutcomes(list: List<OutcomeEntity>?) {
        outcomes = list
        learning_outcome_search_view.clearSearchText()
        showOutcomes2(outcomes)
    }

    /**
     * The spinner order follows these checks. The MTOP and QLD kindergarten groups each need two
     * preferences to be true, and a missing preference counts as false.
     */
    override fun showUploadTag(entity: UploadTagEntity?) {
        uploadTag = entity
        // Tag groups enabled in the centre configuration
        val groupNames = ArrayList<String>()
        if (Prefs.preferences?.getBoolean("PREF_CONFIG_UPLOAD_TAG_LEARNING_OUTCOME", false) == true) {
            groupNames.add(getString(R.string.tagging_learning))
        }
        if (Prefs.preferences?.getBoolean("PREF_CONFIG_FEATURE_PRINCIPLES_PRACTICE", false) == true) {
            groupNames.add(getString(R.string.tagging_principles))
        }
        if (Prefs.preferences?.getBoolean("PREF_CONFIG_UPLOAD_TAG_NQS", false) == true) {
            groupNames.add(getString(R.string.tagging_nqs))
        }
        if (Prefs.preferences?.getBoolean("PREF_CONFIG_FEATURE_THEORISTS", false) == true) {
            groupNames.add(getString(R.string.tagging_theorists))
        }
        if (Prefs.preferences?.getBoolean("PREF_CONFIG_FEATURE_DEV_MILESTONES", false) == true) {
            groupNames.add(getString(R.string.tagging_milestones))
        }
        if (Prefs.preferences?.getBoolean("PREF_CONFIG_MTOP_OUTCOME", false) == true
            && Prefs.preferences?.getBoolean("PREF_CONFIG_FEATURE_MTOP", false) == true
        ) {
            groupNames.add(getString(R.string.mtop_outcomes))
        }
        if (Prefs.preferences?.getBoolean("PREF_CONFIG_QLD_KINDERGARTEN_OUTCOME", false) == true
            && Prefs.preferences?.getBoolean("PREF_CONFIG_FEATURE_KINDY_OUTCOMES", false) == true
        ) {
            groupNames.add(getString(R.string.qld_kindergarten_outcome))
        }
        if (Prefs.preferences?.getBoolean("PREF_CONFIG_UPLOAD_TAG_ABORIGINAL_WAY", false) == true) {
            groupNames.add(getString(R.string.boomerang_title))
        }
        viewModel.view?.showGroupNames(groupNames)
        // Called here and in showTags so the counts are applied by whichever call arrives second.
        applyMilestoneSelections()
    }

    override fun showTags(tags: List<String>?) {
        selectedTags = tags

        applyMilestoneSelections()
    }

    /**
     * Runs only when uploadTag has milestones and selectedTags is set. Each tag increments
     * achieved on the first non-header milestone with the same id, so the tags ["a", "a"] add 2 to
     * milestone "a", and a tag with no match changes nothing.
     */
    private fun applyMilestoneSelections() {

        if (milestonesApplied) {
            return
        }

        if (uploadTag != null
            && uploadTag?.developmentalMilestones != null
            && selectedTags != null
        ) {

            for (tag in selectedTags!!) {
                for (milestone in uploadTag!!.developmentalMilestones!!) {
                    if (!milestone.isHeaderObject && milestone.id == tag) {
                        milestone.achieved = milestone.achieved + 1
                        break
                    }
                }
            }

            milestonesApplied = true

            // Only a displayed milestone list needs an immediate refresh; otherwise the next
            // showOutcomes for that group builds a new adapter from the updated entities.
            val selectedItem: String = report_list_spn_room.selectedItem.toString()
            if (selectedItem == getString(R.string.tagging_milestones)) {
                outcomeAdapter?.notifyDataSetChanged()
            }
        }
    }

    override fun showGroupNames(groupNames: List<String>) {
        // With no groups the spinner keeps no adapter, so its listener never fires.
        if (groupNames.isEmpty()) {
            return
        }
        report_list_spn_room.adapter = ArrayAdapter(
            this, R.layout.item_spn_daily, groupNames
        )
        // Tints the spinner background with the primary colour, drawn over the existing drawable.
        report_list_spn_room.background.setColorFilter(
            getColor(R.color.colorPrimary),
            PorterDuff.Mode.SRC_ATOP
        )
    }

    override fun openReports() {
        val intent = Intent()
        var tags: ArrayList<OutcomeEntity>? = null
        // Type 1 returns one extra per group, built by getSelectedObject with the integer codes
        // exactly as given. If uploadTag is still null, the result carries no extras but is still
        // RESULT_OK.
        if (uploadType == 1) {
            if (uploadTag != null) {
                val nqs = viewModel.getSelectedObject(uploadTag?.nqs, 0)
                val theorists = viewModel.getSelectedObject(uploadTag?.theorists, 1)
                val learningOutcomes = viewModel.getSelectedObject(uploadTag?.learningOutcomes, 0)
                val principles = viewModel.getSelectedObject(uploadTag?.principlesPractices, 2)
                val developmentalMilestones = viewModel.getSelectedObject(uploadTag?.developmentalMilestones, 3)
                val mtopOutcome = viewModel.getSelectedObject(uploadTag?.mtopOutcome, 4)
                val qldKindyOutcomes = viewModel.getSelectedObject(uploadTag?.qldKindergartenOutcomes, 5)
                // Keeps only the selected aboriginal ways, as an ArrayList so the extra can be
                // serialized; it is null when the group is absent.
                var aboriginalWays = uploadTag?.aboriginalWays?.let { ways ->
                    ArrayList<OutcomeEntity>().also { selectedWays ->
                        for (way in ways) {
                            if (way.isSelected) {
                                selectedWays.add(way)
                            }
                        }
                    }
                }

                intent.putExtra("intent_upload_tagging_nqs", nqs)
                intent.putExtra("intent_upload_tagging_learning", learningOutcomes)
                intent.putExtra("intent_upload_tagging_principles", principles)
                intent.putExtra("intent_upload_tagging_milestones", developmentalMilestones)
                intent.putExtra("intent_upload_tagging_theorists", theorists)
                intent.putExtra("intent_upload_tagging_mtop", mtopOutcome)
                intent.putExtra("intent_upload_tagging_qld", qldKindyOutcomes)
                intent.putExtra("intent_upload_tagging_aboriginal", aboriginalWays)
            }
        } else {
            // Type 4 collects selected tiles from the grid adapter. A null adapter leaves tags
            // null, and that null is what the caller receives under intent_tag_people.
            if (uploadType == 4) {
                val adapter = kbcAdapter
                if (adapter != null) {
                    tags = ArrayList()
                    for (item in adapter.items) {
                        if (item.isSelected) {
                            tags.add(item)
                        }
                    }
                }
            } else {
                val adapter = outcomeAdapter
                if (adapter != null) {
                    tags = ArrayList()
                    for (item in adapter.items) {
                        // Header rows are skipped even if they are flagged as selected.
                        if (!item.isHeaderObject && item.isSelected) {
                            tags.add(item)
                        }
                    }
                }
            }
            intent.putExtra("intent_tag_people", tags)
        }
        // Only a true confirmation returns RESULT_OK; the cancel path below returns
        // RESULT_CANCELED.
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    override fun hideKeyboardAndFinish() {
        // An empty intent is returned with RESULT_CANCELED, so the caller gets no tag extras.
        setResult(Activity.RESULT_CANCELED, Intent())
        finish()
    }

    companion object {
        /**
         * Matches none of the handled types 1, 4, 5 and 6, so it only marks that setupToolbar has
         * not yet read the extra.
         */
        const val NO_TYPE = 0
    }
}
