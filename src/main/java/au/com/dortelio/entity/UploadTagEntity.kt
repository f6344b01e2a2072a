/*
 * Holds curriculum item lists filled by Gson from the JSON names in the annotations, and turns
 * them into flat display lists. A caller invokes groupData once with the saved selection strings.
 * It first runs checkSelected on each raw list to set the selected flag on matching items. It then
 * replaces each list with a new list in which a header row, with headerObject set, comes before
 * the items that share its group key. Selection runs before any header rows exist, so headers are
 * never compared against the selection.
 */
package au.com.dortelio.entity

import android.annotation.SuppressLint
import com.google.gson.annotations.SerializedName

class UploadTagEntity : BaseEntity() {

    @SerializedName("developmentalmilestones")
    var developmentalMilestones: MutableList<OutcomeEntity>? = null
        /**
         * The setter is private, so after Gson fills this list only groupData reassigns it; the
         * same holds for the six lists below.
         */
        private set

    var nqs: MutableList<OutcomeEntity>? = null
        private set

    @SerializedName("principlespractices")
    var principlesPractices: MutableList<OutcomeEntity>? = null
        private set

    @SerializedName("theorists")
    var theorists: MutableList<OutcomeEntity>? = null
        private set

    @SerializedName("learningoutcomes")
    var learningOutcomes: MutableList<OutcomeEntity>? = null
        private set

    @SerializedName("mtopoutcomes")
    var mtopOutcome: MutableList<OutcomeEntity>? = null
        private set

    @SerializedName("qldkindergartenoutcomes")
    var qldKindergartenOutcomes: MutableList<OutcomeEntity>? = null
        private set

    /**
     * This list is settable from outside and is neither marked nor grouped by groupData.
     */
    var aboriginalWays: ArrayList<OutcomeEntity>? = null

    /**
     * Marks the entries of [outcomes] whose key matches one of the values in [outcome].
     * [CHECK_TYPE]: 0 = NQS, 1 = learning, 2 = theorists, 3 = milestones,
     * 4 = principles, 5 = MTOP, 6 = QLD kindergarten.
     */
    @SuppressLint("DefaultLocale")
    private fun checkSelected(
        outcomes: MutableList<OutcomeEntity>?, outcome: String?, CHECK_TYPE: Int
    ) {
        // A null or empty selection string leaves every item as it was, because this method only
        // ever sets selected to true and never clears it.
        outcome?.run {
            if (isNotEmpty()) {
                // Types 4 and 6 split on semicolons and all other types on commas; there is no
                // trimming, so "a, b" yields "a" and " b", and " b" matches only a key with that
                // leading space.
                val splitSufOutcome =
                    if (CHECK_TYPE == 4
                        || CHECK_TYPE == 6
                    ) {
                        split(Regex(";")).toTypedArray()
                    } else {
                        split(Regex(",")).toTypedArray()
                    }
                // Each selection token is compared with every item, so the cost is tokens times
                // items, and a null list with a non-empty selection throws at outcomes!!.
                splitSufOutcome.forEach { outCome ->
                    outcomes!!.forEach { outcomeEn ->
                        when (CHECK_TYPE) {
                            0 -> outcomeEn.nqsId
                            2, 3 -> outcomeEn.id
                            4 -> outcomeEn.outcome
                            // Builds the same key text that groupQldOutcomes does not alter, for
                            // example area "A" and qldOutcome "B" give "A - B"; the format uses
                            // the default locale, which the SuppressLint above allows.
                            6 -> String.format(
                                "%s - %s", outcomeEn.area, outcomeEn.qldOutcome
                            )
                            else -> outcomeEn.outcomeId
                        }?.let {
                            if (outCome == it) outcomeEn.selected = true
                        }
                    }
                }
            }
        }

    }

    /**
     * Maps a milestone label to a sort weight: 4, 8, 12, 24, 36 or 60. Labels must match exactly,
     * including spacing, and null or unknown labels give 0, so they sort before every known range.
     */
    private fun getMonthRange(milestone: String?) = milestone?.let {
        when (it) {
            "0-4 months" -> 1 * 4
            "4 - 8 months" -> 2 * 4
            "8 - 12 months" -> 3 * 4
            "1 - 2 years" -> 6 * 4
            "2 to 3 years" -> 9 * 4
            "3 - 5 years" -> 15 * 4
            else -> 0
        }
    } ?: 0

    /**
     * A header is added whenever qaId differs from the last header. Each group therefore appears
     * once only if the input is already ordered by qaId, and a null qaId throws at the !! below.
     */
    private fun groupNqs(mNqs: List<OutcomeEntity>?): MutableList<OutcomeEntity> {
        val totalNqs = mutableListOf<OutcomeEntity>()
        mNqs?.run {
            if (isNotEmpty()) {
                var headerTitle = ""
                forEach { nqsItem ->
                    if (nqsItem.qaId != headerTitle) {
                        val headItem = OutcomeEntity().apply {
                            headerObject = true
                            // Inside apply this assigns the enclosing local headerTitle, since a
                            // local wins over a member of the receiver, and that assignment is
                            // what moves grouping on to the next group. The same pattern is used
                            // in the other grouping methods.
                            headerTitle = nqsItem.qaId!!
                            primary = nqsItem.qa
                            primaryId = nqsItem.qaId
                        }
                        totalNqs.add(headItem)
                    }
                    // Copies the NQS-specific fields into primaryId, outcome and outcomeId, the
                    // fields the other grouped lists also fill.
                    nqsItem.primaryId = nqsItem.qaId
                    nqsItem.outcome = nqsItem.description
                    nqsItem.outcomeId = nqsItem.nqsId
                    totalNqs.add(nqsItem)
                }
            }
        }
        return totalNqs
    }

    private fun groupMilestones(mMilestones: List<OutcomeEntity>?) =
        mutableListOf<OutcomeEntity>().apply {
            mMilestones?.let {
                if (it.isNotEmpty()) {
                    var headerTitle = ""
                    // The cast throws if the list is not an ArrayList, and the sort reorders the
                    // entity's own list in place.
                    val sortedMilestones = it as ArrayList<OutcomeEntity>
                    // Sorted in place by age range, then developmental area, then observation
                    sortedMilestones.sortWith(Comparator { mi1, mi2 ->
                        mi1.monthRange = getMonthRange(mi1.milestone)
                        // monthRange is written as a side effect of comparing. A one-element list
                        // is never compared, so its item keeps whatever monthRange it had.
                        mi2.monthRange = getMonthRange(mi2.milestone)

                        if (mi1.monthRange - mi2.monthRange == 0) {
                            if (mi1.developmentalArea!!.compareTo(mi2.developmentalArea!!)
                                == 0
                            ) mi1.observe!!.compareTo(
                                mi2.observe!!
                            ) else mi1.developmentalArea!!.compareTo(mi2.developmentalArea!!)
                        } else {
                            // Ascending by range: "4 - 8 months" (8) against "1 - 2 years" (24)
                            // gives -16, so the younger range comes first. Within one range, a
                            // null developmentalArea or observe throws.
                            mi1.monthRange - mi2.monthRange
                        }
                    })
                    sortedMilestones.forEach { miItem ->
                        if (miItem.milestone != headerTitle) {
                            // After sorting, items with the same label are adjacent, so each label
                            // normally gets one header. The exception is unknown labels, which all
                            // weigh 0 and can interleave.
                            val newHeader = OutcomeEntity().apply {
                                headerObject = true
                                headerTitle = miItem.milestone!!
                                primary = headerTitle
                                primaryId = headerTitle
                                monthRange = miItem.monthRange
                            }
                            add(newHeader)
                        }
                        miItem.primaryId = headerTitle
                        // Display text is "area - observe", for example "A - B"; primaryId points
                        // each child to its milestone header.
                        miItem.outcome = String.format("%s - %s", miItem.developmentalArea, miItem.observe)
                        add(miItem)
                    }
                }
            }
        }

    /**
     * Groups by category without changing outcome, so outcome keeps the text that type 4 selection
     * matched against.
     */
    private fun groupPrinciples(mPrinciple: List<OutcomeEntity>?): MutableList<OutcomeEntity> {
        val totalPrinciples = mutableListOf<OutcomeEntity>()
        mPrinciple?.run {
            if (isNotEmpty()) {
                var headerTitle = ""
                forEach { principleItem ->
                    if (principleItem.category != headerTitle) {
                        val headItem = OutcomeEntity().apply {
                            headerObject = true
                            headerTitle = principleItem.category!!
                            primaryId = headerTitle
                            primary = principleItem.category
                        }
                        totalPrinciples.add(headItem)
                    }
                    principleItem.primaryId = headerTitle
                    totalPrinciples.add(principleItem)
                }
            }
        }
        return totalPrinciples
    }

    private fun groupTheorist(mTheorist: List<OutcomeEntity>?): MutableList<OutcomeEntity> {
        val totalTheorist = mutableListOf<OutcomeEntity>()
        mTheorist?.run {
            if (isNotEmpty()) {
                var headerTitle = ""
                forEach { theoristItem ->
                    if (theoristItem.category != headerTitle) {
                        val headItem = OutcomeEntity().apply {
                            headerObject = true
                            headerTitle = theoristItem.category!!
                            primary = headerTitle
                            primaryId = headerTitle
                        }
                        totalTheorist.add(headItem)
                    }
                    theoristItem.primaryId = headerTitle
                    // Prefixes the theorist onto the outcome, so "A" and "B" become "A - B". This
                    // runs after selection, so the type 2 match on id is unaffected.
                    theoristItem.outcome =
                        String.format("%s - %s", theoristItem.theorist, theoristItem.outcome)
                    totalTheorist.add(theoristItem)
                }
            }
        }
        return totalTheorist
    }

    /**
     * Used for both learning and MTOP lists. It groups on the primaryId and primary the items
     * already carry and leaves the items unchanged. A null primaryId throws.
     */
    private fun groupOutcomes(mOutcomes: List<OutcomeEntity>?): MutableList<OutcomeEntity> {
        val totalData = mutableListOf<OutcomeEntity>()
        mOutcomes?.run {
            if (isNotEmpty()) {
                var headerTitle = ""
                forEach { outcomeItem ->
                    if (outcomeItem.primaryId != headerTitle) {
                        val headItem = OutcomeEntity().apply {
                            headerObject = true
                            headerTitle = outcomeItem.primaryId!!
                            primary = outcomeItem.primary
                            primaryId = headerTitle
                        }
                        totalData.add(headItem)
                    }
                    totalData.add(outcomeItem)
                }

            }
        }
        return totalData
    }

    /**
     * Unlike the other groupers, this collects the distinct areas in first-seen order and then
     * gathers the items for each area from the whole list, so the input does not need to be
     * sorted.
     */
    private fun groupQldOutcomes(lOutcomes: MutableList<OutcomeEntity>?) =
        mutableListOf<OutcomeEntity>().apply {
            lOutcomes?.let { outcomes ->
                if (outcomes.isNotEmpty()) {
                    var headerTitle = ""
                    val listTitles = arrayListOf<String>()
                    val childItems = arrayListOf<OutcomeEntity>()
                    for (childItem in outcomes) {
                        if (childItem.area != headerTitle) {
                            // Skips an area already in listTitles, so an area that reappears later
                            // in the input still gets only one header.
                            if (listTitles.firstOrNull { it == childItem.area } == null) {
                                headerTitle = childItem.area ?: ""
                                listTitles.add(headerTitle)
                            }
                        }
                    }
                    for (title in listTitles) {
                        val headItem = OutcomeEntity().apply {
                            headerObject = true
                            primary = title
                            primaryId = title
                        }
                        add(headItem)

                        outcomes.let { fmQld ->
                            if (fmQld.isNotEmpty()) {
                                // The scratch list is reused and cleared for each title, so
                                // scanning costs titles times items. An item whose area is null
                                // equals no title and is never added.
                                childItems.clear()
                                for (qldObject in fmQld) {
                                    if (qldObject.area == title) {
                                        childItems.add(qldObject)
                                    }
                                }
                                if (childItems.isNotEmpty()) {
                                    for (child in childItems) {
                                        // The QLD outcome becomes the display text and the area
                                        // becomes the link to the header. These fields are
                                        // rewritten only after type 6 selection has used area and
                                        // qldOutcome.
                                        child.outcome = child.qldOutcome
                                        child.primaryId = child.area
                                        this.add(child)
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

    /**
     * [selected] holds the selected values per curriculum type, indexed as in [checkSelected].
     */
    fun groupData(vararg selected: String) {
        // selected needs at least seven entries, or indexing throws. Index i is the selection for
        // CHECK_TYPE i, which is why the calls are not in index order.
        checkSelected(nqs, selected[0], 0)
        checkSelected(theorists, selected[2], 2)
        checkSelected(
            learningOutcomes, selected[1], 1
        )
        checkSelected(
            principlesPractices, selected[4], 4
        )
        checkSelected(
            developmentalMilestones, selected[3], 3
        )
        checkSelected(mtopOutcome, selected[5], 5)
        checkSelected(
            qldKindergartenOutcomes, selected[6], 6
        )

        // Each grouper returns a new list and returns an empty list for null input, so after this
        // point all seven lists are non-null.
        nqs = groupNqs(nqs)
        theorists = groupTheorist(theorists)
        learningOutcomes = groupOutcomes(learningOutcomes)
        principlesPractices = groupPrinciples(principlesPractices)
        developmentalMilestones = groupMilestones(developmentalMilestones)
        mtopOutcome = groupOutcomes(mtopOutcome)
        qldKindergartenOutcomes = groupQldOutcomes(qldKindergartenOutcomes)
    }
}
