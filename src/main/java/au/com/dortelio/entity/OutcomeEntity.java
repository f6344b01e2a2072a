/*
 * Holds one selectable tag or outcome row, parsed by Gson from the keys named on each field or
 * built in code through the three constructors. isHeaderObject marks a row that groups the entries
 * below it, isSelected tracks a user's choice, and resId lets a row carry a drawable along with
 * its text. getOutcomeString supplies the label, falling back to outcome when no separate string
 * is set.
 */
package au.com.dortelio.entity;

import com.google.gson.annotations.SerializedName;

/**
 * A learning outcome or tag (NQS, milestone, theorist, principle, QLD outcome, pillar, hash tag),
 * or a header row above a group of them.
 */
public class OutcomeEntity extends BaseEntity {
    @SerializedName("achieved")
    private int achieved;
    @SerializedName("area")
    private String area;
    @SerializedName("category")
    private String category;
    @SerializedName("description")
    private String description;
    @SerializedName("developmentalarea")
    private String developmentalArea;
    @SerializedName("headerobject")
    private boolean isHeaderObject;
    @SerializedName("milestone")
    private String milestone;
    @SerializedName("monthrange")
    private int monthRange;
    @SerializedName("nqsid")
    private String nqsId;
    @SerializedName("observe")
    private String observe;
    @SerializedName("outcome")
    private String outcome;
    @SerializedName("outcomeid")
    private String outcomeId;
    @SerializedName("outcomestring")
    private String outcomeString;
    @SerializedName("primary")
    private String primary;
    @SerializedName("primaryid")
    private String primaryId;
    @SerializedName("qa")
    private String qa;
    @SerializedName("qaid")
    private String qaId;
    @SerializedName("qldoutcome")
    private String qldOutcome;
    @SerializedName("resid")
    private int resId;
    @SerializedName("selected")
    private boolean isSelected;
    @SerializedName("tag")
    private String tag;
    @SerializedName("theorist")
    private String theorist;

    /**
     * Gson uses this no-argument constructor when it builds an entity, then fills the fields from
     * JSON.
     */
    public OutcomeEntity() {
        super();
    }

    /**
     * Sets only outcome; outcomeString stays null, so getOutcomeString returns this text.
     */
    public OutcomeEntity(String outcome) {
        super();
        this.outcome = outcome;
    }

    /**
     * An outcome shown as a picture: resId is its drawable.
     */
    public OutcomeEntity(String outcome, int resId) {
        super();
        this.outcome = outcome;
        this.resId = resId;
    }

    public int getAchieved() {
        return achieved;
    }

    public void setAchieved(int achieved) {
        this.achieved = achieved;
    }

    public String getArea() {
        return area;
    }

    public String getCategory() {
        return category;
    }

    public String getDescription() {
        return description;
    }

    public String getDevelopmentalArea() {
        return developmentalArea;
    }

    /**
     * getHeaderObject and isHeaderObject both read the same field and always agree.
     */
    public boolean getHeaderObject() {
        return isHeaderObject;
    }

    public boolean isHeaderObject() {
        return isHeaderObject;
    }

    public void setHeaderObject(boolean headerObject) {
        this.isHeaderObject = headerObject;
    }

    public String getMilestone() {
        return milestone;
    }

    public int getMonthRange() {
        return monthRange;
    }

    public void setMonthRange(int monthRange) {
        this.monthRange = monthRange;
    }

    public String getNqsId() {
        return nqsId;
    }

    public String getObserve() {
        return observe;
    }

    public String getOutcome() {
        return outcome;
    }

    public void setOutcome(String outcome) {
        this.outcome = outcome;
    }

    public String getOutcomeId() {
        return outcomeId;
    }

    public void setOutcomeId(String outcomeId) {
        this.outcomeId = outcomeId;
    }

    /**
     * The text a list shows for this entry: the outcome text unless a separate one was given.
     */
    public String getOutcomeString() {
        // A non-null outcomeString wins even when empty: with outcomeString "" and outcome
        // "Belonging" this returns "", while with outcomeString null it returns "Belonging".
        return outcomeString != null ? outcomeString : outcome;
    }

    public String getPrimary() {
        return primary;
    }

    public void setPrimary(String primary) {
        this.primary = primary;
    }

    public String getPrimaryId() {
        return primaryId;
    }

    public void setPrimaryId(String primaryId) {
        this.primaryId = primaryId;
    }

    public String getQa() {
        return qa;
    }

    public String getQaId() {
        return qaId;
    }

    public String getQldOutcome() {
        return qldOutcome;
    }

    public int getResId() {
        return resId;
    }

    /**
     * getSelected and isSelected both read isSelected and always agree; setSelected changes only
     * this object.
     */
    public boolean getSelected() {
        return isSelected;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        this.isSelected = selected;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getTheorist() {
        return theorist;
    }
}
