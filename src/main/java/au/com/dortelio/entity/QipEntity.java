/*
 * Holds a quality improvement plan as read from JSON through Gson. It has header values such as
 * centre, statement and responsible person, then seven numbered groups built the same way, each a
 * list of QA items, a list of MediaEntity images and a strengths text. exceedingThemes uses the
 * same QA item type. Nothing can change after parsing because the class has no setters. Each
 * getter returns the stored list itself, so a change a caller makes to a returned list is seen by
 * every later reader of this entity.
 */
package au.com.dortelio.entity;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * The centre's quality improvement plan.
 */
public class QipEntity extends BaseEntity {
    @SerializedName("additionalinfo")
    private String additionalInfo;
    @SerializedName("centre")
    private String centre;
    @SerializedName("childrengrouped")
    private String childrenGrouped;
    /**
     * Holds QA items, the same shape as the numbered groups, so each theme carries the same eleven
     * text fields.
     */
    @SerializedName("exceedingthemes")
    private List<QA> exceedingThemes;
    /**
     * Stored as BaseEntity.DateEntity, unlike the other header values, which are plain strings.
     */
    @SerializedName("lastupdated")
    private BaseEntity.DateEntity lastUpdated;
    @SerializedName("nos")
    private String nos;
    /**
     * Each numbered group is three fields with the same digit: qaN holds the items, qaNImages the
     * pictures and qaNStrengths one text. The keys differ only by that digit, so adding or
     * renaming a group means changing all three annotations and their getters together.
     */
    @SerializedName("qa1")
    private List<QA> qa1;
    @SerializedName("qa1images")
    private List<MediaEntity> qa1Images;
    @SerializedName("qa1strengths")
    private String qa1Strengths;
    @SerializedName("qa2")
    private List<QA> qa2;
    @SerializedName("qa2images")
    private List<MediaEntity> qa2Images;
    @SerializedName("qa2strengths")
    private String qa2Strengths;
    @SerializedName("qa3")
    private List<QA> qa3;
    @SerializedName("qa3images")
    private List<MediaEntity> qa3Images;
    @SerializedName("qa3strengths")
    private String qa3Strengths;
    @SerializedName("qa4")
    private List<QA> qa4;
    @SerializedName("qa4images")
    private List<MediaEntity> qa4Images;
    @SerializedName("qa4strengths")
    private String qa4Strengths;
    @SerializedName("qa5")
    private List<QA> qa5;
    @SerializedName("qa5images")
    private List<MediaEntity> qa5Images;
    @SerializedName("qa5strengths")
    private String qa5Strengths;
    @SerializedName("qa6")
    private List<QA> qa6;
    @SerializedName("qa6images")
    private List<MediaEntity> qa6Images;
    @SerializedName("qa6strengths")
    private String qa6Strengths;
    @SerializedName("qa7")
    private List<QA> qa7;
    @SerializedName("qa7images")
    private List<MediaEntity> qa7Images;
    @SerializedName("qa7strengths")
    private String qa7Strengths;
    /**
     * Kept as a plain string; nothing here opens, fetches or checks it.
     */
    @SerializedName("qippdf")
    private String qipPdf;
    @SerializedName("responsibleperson")
    private String responsiblePerson;
    @SerializedName("statement")
    private String statement;

    /**
     * QA is a non-static inner class, so each item keeps a reference to an enclosing QipEntity,
     * and creating one in code needs an outer instance. All eleven values, including priority,
     * byWhen and progress, stay raw strings. Nothing here parses them as numbers or dates, so
     * sorting by priority or date must convert them first.
     */
    public class QA extends BaseEntity {
        @SerializedName("standard")
        private String standard;
        @SerializedName("identifiedissue")
        private String identifiedIssue;
        @SerializedName("outcomeorgoal")
        private String outcomeOrGoal;
        @SerializedName("priority")
        private String priority;
        @SerializedName("steps")
        private String steps;
        @SerializedName("successmeasure")
        private String successMeasure;
        @SerializedName("bywhen")
        private String byWhen;
        @SerializedName("progress")
        private String progress;
        @SerializedName("shaped")
        private String shaped;
        @SerializedName("embedded")
        private String embedded;
        @SerializedName("informed")
        private String informed;

        public String getStandard() {
            return standard;
        }

        public String getIdentifiedIssue() {
            return identifiedIssue;
        }

        public String getOutcomeOrGoal() {
            return outcomeOrGoal;
        }

        public String getPriority() {
            return priority;
        }

        public String getSteps() {
            return steps;
        }

        public String getSuccessMeasure() {
            return successMeasure;
        }

        public String getByWhen() {
            return byWhen;
        }

        public String getProgress() {
            return progress;
        }

        public String getShaped() {
            return shaped;
        }

        public String getEmbedded() {
            return embedded;
        }

        public String getInformed() {
            return informed;
        }
    }

    public String getAdditionalInfo() {
        return additionalInfo;
    }

    public String getCentre() {
        return centre;
    }

    public String getChildrenGrouped() {
        return childrenGrouped;
    }

    public List<QA> getExceedingThemes() {
        return exceedingThemes;
    }

    public BaseEntity.DateEntity getLastUpdated() {
        return lastUpdated;
    }

    public String getNos() {
        return nos;
    }

    /**
     * Returns the stored list, or null when the key was absent from the JSON, because Gson leaves
     * unmatched fields at their default. The same holds for every list getter below.
     */
    public List<QA> getQa1() {
        return qa1;
    }

    public List<MediaEntity> getQa1Images() {
        return qa1Images;
    }

    public String getQa1Strengths() {
        return qa1Strengths;
    }

    public List<QA> getQa2() {
        return qa2;
    }

    public List<MediaEntity> getQa2Images() {
        return qa2Images;
    }

    public String getQa2Strengths() {
        return qa2Strengths;
    }

    public List<QA> getQa3() {
        return qa3;
    }

    public List<MediaEntity> getQa3Images() {
        return qa3Images;
    }

    public String getQa3Strengths() {
        return qa3Strengths;
    }

    public List<QA> getQa4() {
        return qa4;
    }

    public List<MediaEntity> getQa4Images() {
        return qa4Images;
    }

    public String getQa4Strengths() {
        return qa4Strengths;
    }

    public List<QA> getQa5() {
        return qa5;
    }

    public List<MediaEntity> getQa5Images() {
        return qa5Images;
    }

    public String getQa5Strengths() {
        return qa5Strengths;
    }

    public List<QA> getQa6() {
        return qa6;
    }

    public List<MediaEntity> getQa6Images() {
        return qa6Images;
    }

    public String getQa6Strengths() {
        return qa6Strengths;
    }

    public List<QA> getQa7() {
        return qa7;
    }

    public List<MediaEntity> getQa7Images() {
        return qa7Images;
    }

    public String getQa7Strengths() {
        return qa7Strengths;
    }

    public String getQipPdf() {
        return qipPdf;
    }

    public String getResponsiblePerson() {
        return responsiblePerson;
    }

    public String getStatement() {
        return statement;
    }
}
