/*
 * Carries an incident or injury report in both directions: Gson fills it from a fetched report,
 * and the report form fills it through setters before it is serialised out again. Most fields are
 * plain strings, including the notification date-times and the signatures. Only dateAdded and
 * parentDate use BaseEntity.DateEntity, and only emergency services and medical attention are
 * booleans. No setter validates its value, and a field left null is sent as null or left out,
 * depending on how the Gson instance is set up.
 */
package au.com.dortelio.entity;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * An incident or injury report with its notifications and signatures.
 */
public class InjuryEntity extends BaseEntity {
    @SerializedName("actiontaken")
    private String actionTaken;
    @SerializedName("actiontakendetails")
    private String actionTakenDetails;
    @SerializedName("additionalnotes")
    private String additionalNotes;
    /**
     * affected is a JSON array of strings, held as a List and null when the key is absent.
     */
    @SerializedName("affected")
    private List<String> affected;
    @SerializedName("child")
    private String child;
    @SerializedName("childid")
    private String childId;
    /**
     * dateadded has no setter, so a report built by the form leaves it null; only a parsed report
     * carries it.
     */
    @SerializedName("dateadded")
    private BaseEntity.DateEntity dateAdded;
    /**
     * Each notification is kept as a pair of strings: the notified value and its date-time.
     * Neither is parsed here, so the format is whatever the form or the server supplies.
     */
    @SerializedName("directornotified")
    private String directorNotified;
    @SerializedName("directornotifieddatetime")
    private String directorNotifiedDateTime;
    /**
     * draft is a string rather than a boolean, so callers must match whatever value marks a draft
     * as text.
     */
    @SerializedName("draft")
    private String draft;
    /**
     * The two boolean fields read false when their keys are missing, which cannot be told apart
     * from an explicit false.
     */
    @SerializedName("emergencyservicesattend")
    private boolean isEmergencyServicesAttend;
    @SerializedName("generalactivity")
    private String generalActivity;
    @SerializedName("illness")
    private String illness;
    @SerializedName("incidentdate")
    private String incidentDate;
    @SerializedName("incidenttype")
    private String incidentType;
    @SerializedName("injurytrauma")
    private String injuryTrauma;
    @SerializedName("location")
    private String location;
    @SerializedName("mediaurl")
    private String mediaUrl;
    @SerializedName("medicalattention")
    private boolean isMedicalAttention;
    @SerializedName("missing")
    private String missing;
    @SerializedName("otheragency")
    private String otherAgency;
    @SerializedName("otheragencydatetime")
    private String otherAgencyDateTime;
    @SerializedName("parentcomments")
    private String parentComments;
    /**
     * parentDate is a DateEntity, while parentnotifieddatetime is a plain string, so the two dates
     * need different handling. They are set independently.
     */
    @SerializedName("parentdate")
    private BaseEntity.DateEntity parentDate;
    @SerializedName("parentname")
    private String parentName;
    @SerializedName("parentnotified")
    private String parentNotified;
    @SerializedName("parentnotifieddatetime")
    private String parentNotifiedDateTime;
    /**
     * Signatures are held as strings and passed through unchanged; this class neither decodes nor
     * validates them.
     */
    @SerializedName("parentsignature")
    private String parentSignature;
    @SerializedName("personcompletingsignature")
    private String personCompletingSignature;
    @SerializedName("regulatoryauthority")
    private String regulatoryAuthority;
    @SerializedName("regulatoryauthoritydatetime")
    private String regulatoryAuthorityDateTime;
    @SerializedName("rpname")
    private String rpName;
    @SerializedName("rpsignature")
    private String rpSignature;
    @SerializedName("staffid")
    private String staffId;
    @SerializedName("staffname")
    private String staffName;
    @SerializedName("stepstaken")
    private String stepsTaken;
    @SerializedName("takenorremoved")
    private String takenOrRemoved;
    /**
     * viewed has no setter and is filled only by parsing. It is null when the key is absent.
     */
    @SerializedName("viewed")
    private List<UserEntity> viewed;
    @SerializedName("witnessname")
    private String witnessName;
    @SerializedName("witnesssignature")
    private String witnessSignature;

    /**
     * Getters return fields as stored, lists included, so code that edits getAffected() or
     * getViewed() edits this report.
     */
    public String getActionTaken() {
        return actionTaken;
    }

    public String getActionTakenDetails() {
        return actionTakenDetails;
    }

    public String getAdditionalNotes() {
        return additionalNotes;
    }

    public List<String> getAffected() {
        return affected;
    }

    public String getChild() {
        return child;
    }

    public String getChildId() {
        return childId;
    }

    public BaseEntity.DateEntity getDateAdded() {
        return dateAdded;
    }

    public String getDirectorNotified() {
        return directorNotified;
    }

    public String getDirectorNotifiedDateTime() {
        return directorNotifiedDateTime;
    }

    public String getDraft() {
        return draft;
    }

    public boolean isEmergencyServicesAttend() {
        return isEmergencyServicesAttend;
    }

    public String getGeneralActivity() {
        return generalActivity;
    }

    public String getIllness() {
        return illness;
    }

    public String getIncidentDate() {
        return incidentDate;
    }

    public String getIncidentType() {
        return incidentType;
    }

    /**
     * setIncidentType and the parent setters sit among the getters. Every setter in this class
     * works the same way, storing its argument as given.
     */
    public void setIncidentType(String incidentType) {
        this.incidentType = incidentType;
    }

    public String getInjuryTrauma() {
        return injuryTrauma;
    }

    public String getLocation() {
        return location;
    }

    public String getMediaUrl() {
        return mediaUrl;
    }

    public boolean isMedicalAttention() {
        return isMedicalAttention;
    }

    public String getMissing() {
        return missing;
    }

    public String getOtherAgency() {
        return otherAgency;
    }

    public String getOtherAgencyDateTime() {
        return otherAgencyDateTime;
    }

    public String getParentComments() {
        return parentComments;
    }

    /**
     * The parent fields (comments, date, name and signature) can be set without touching the
     * staff-side fields, so a parent's additions can be applied to a parsed report.
     */
    public void setParentComments(String parentComments) {
        this.parentComments = parentComments;
    }

    public BaseEntity.DateEntity getParentDate() {
        return parentDate;
    }

    public void setParentDate(BaseEntity.DateEntity parentDate) {
        this.parentDate = parentDate;
    }

    public String getParentName() {
        return parentName;
    }

    public void setParentName(String parentName) {
        this.parentName = parentName;
    }

    public String getParentNotified() {
        return parentNotified;
    }

    public String getParentNotifiedDateTime() {
        return parentNotifiedDateTime;
    }

    public String getParentSignature() {
        return parentSignature;
    }

    public void setParentSignature(String parentSignature) {
        this.parentSignature = parentSignature;
    }

    public String getPersonCompletingSignature() {
        return personCompletingSignature;
    }

    public String getRegulatoryAuthority() {
        return regulatoryAuthority;
    }

    public String getRegulatoryAuthorityDateTime() {
        return regulatoryAuthorityDateTime;
    }

    public String getRpName() {
        return rpName;
    }

    public String getRpSignature() {
        return rpSignature;
    }

    public String getStaffId() {
        return staffId;
    }

    public String getStaffName() {
        return staffName;
    }

    public String getStepsTaken() {
        return stepsTaken;
    }

    public String getTakenOrRemoved() {
        return takenOrRemoved;
    }

    public List<UserEntity> getViewed() {
        return viewed;
    }

    public String getWitnessName() {
        return witnessName;
    }

    public String getWitnessSignature() {
        return witnessSignature;
    }

    // The report form fills these before it is sent: the session's centre and token, and
    // the form's fields.
    @SerializedName("centre")
    private String centre;
    @SerializedName("centreid")
    private String centreId;
    @SerializedName("token")
    private String token;

    /**
     * centre, centreId and token have setters but no getters, so this class never reads them back.
     * They only appear when the object is serialised under their keys.
     */
    public void setCentre(String centre) {
        this.centre = centre;
    }

    public void setCentreId(String centreId) {
        this.centreId = centreId;
    }

    /**
     * The token is serialised under the key token along with the form fields, so the report's JSON
     * carries it.
     */
    public void setToken(String token) {
        this.token = token;
    }

    public void setActionTaken(String value) {
        this.actionTaken = value;
    }

    public void setActionTakenDetails(String value) {
        this.actionTakenDetails = value;
    }

    public void setAdditionalNotes(String value) {
        this.additionalNotes = value;
    }

    /**
     * Stores the caller's list itself, so later changes to that list show up when the report is
     * serialised.
     */
    public void setAffected(List<String> value) {
        this.affected = value;
    }

    public void setChild(String value) {
        this.child = value;
    }

    public void setChildId(String value) {
        this.childId = value;
    }

    public void setDirectorNotified(String value) {
        this.directorNotified = value;
    }

    public void setDirectorNotifiedDateTime(String value) {
        this.directorNotifiedDateTime = value;
    }

    public void setDraft(String value) {
        this.draft = value;
    }

    /**
     * The field is primitive, so if the form never calls this, the report goes out with false
     * rather than leaving the value out.
     */
    public void setEmergencyServicesAttend(boolean value) {
        this.isEmergencyServicesAttend = value;
    }

    public void setGeneralActivity(String value) {
        this.generalActivity = value;
    }

    public void setIllness(String value) {
        this.illness = value;
    }

    public void setIncidentDate(String value) {
        this.incidentDate = value;
    }

    public void setInjuryTrauma(String value) {
        this.injuryTrauma = value;
    }

    public void setLocation(String value) {
        this.location = value;
    }

    /**
     * Stores the link string as given; no upload or check happens here.
     */
    public void setMediaUrl(String value) {
        this.mediaUrl = value;
    }

    public void setMedicalAttention(boolean value) {
        this.isMedicalAttention = value;
    }

    public void setMissing(String value) {
        this.missing = value;
    }

    public void setOtherAgency(String value) {
        this.otherAgency = value;
    }

    public void setOtherAgencyDateTime(String value) {
        this.otherAgencyDateTime = value;
    }

    public void setParentNotified(String value) {
        this.parentNotified = value;
    }

    public void setParentNotifiedDateTime(String value) {
        this.parentNotifiedDateTime = value;
    }

    public void setPersonCompletingSignature(String value) {
        this.personCompletingSignature = value;
    }

    public void setRegulatoryAuthority(String value) {
        this.regulatoryAuthority = value;
    }

    public void setRegulatoryAuthorityDateTime(String value) {
        this.regulatoryAuthorityDateTime = value;
    }

    /**
     * rpName and rpSignature are set separately, and nothing ties a signature to its name.
     */
    public void setRpName(String value) {
        this.rpName = value;
    }

    public void setRpSignature(String value) {
        this.rpSignature = value;
    }

    /**
     * staffId is a single string here, unlike DiaryEntity, where staffid is a list.
     */
    public void setStaffId(String value) {
        this.staffId = value;
    }

    public void setStepsTaken(String value) {
        this.stepsTaken = value;
    }

    public void setTakenOrRemoved(String value) {
        this.takenOrRemoved = value;
    }

    public void setWitnessName(String value) {
        this.witnessName = value;
    }

    public void setWitnessSignature(String value) {
        this.witnessSignature = value;
    }
}
